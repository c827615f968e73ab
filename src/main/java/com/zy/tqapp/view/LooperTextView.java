/*
 * Plain TextView subclass with no added behaviour, whose two constructors let it be built in code
 * or inflated from layout XML.
 */
package com.zy.tqapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页生活提示的文字
 */
public class LooperTextView extends TextView {

    public LooperTextView(Context context) {
        super(context);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
