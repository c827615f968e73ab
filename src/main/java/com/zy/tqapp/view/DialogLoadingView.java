/*
 * Adds a settext method to CustomProgress that forwards the given text to setMessage.
 */
package com.zy.tqapp.view;

import android.content.Context;

/**
 * 带提示文字的加载对话框，先settext再show
 */
public class DialogLoadingView extends CustomProgress {

    public DialogLoadingView(Context context) {
        super(context);
    }

    public void settext(String text) {
        setMessage(text);
    }
}
