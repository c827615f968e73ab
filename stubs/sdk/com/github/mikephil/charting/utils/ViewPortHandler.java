// Stand-in for MPAndroidChart 2.x's ViewPortHandler (not served by any registry): the chart's view port; zooming is not part of the stand-in.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    public void refresh(Matrix newMatrix, View chart, boolean invalidate) {
    }
}
