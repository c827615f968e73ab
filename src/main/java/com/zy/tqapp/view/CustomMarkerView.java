/*
 * Marker view for a chart, drawn from the layout resource passed to its constructor.
 */
package com.zy.tqapp.view;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * 折线图选中点上的提示框（布局markview_line）
 */
public class CustomMarkerView extends MarkerView {

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
