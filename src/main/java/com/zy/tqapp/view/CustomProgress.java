/*
 * A loading dialog with no title and a transparent window that shows a message. It is built and
 * shown through the static show method, which also sets whether it can be cancelled and which
 * listener to call.
 */
package com.zy.tqapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.zy.tqapp.R;

/**
 * 转圈加提示文字的加载对话框
 */
public class CustomProgress extends Dialog {

    /**
     * Package-private, so callers elsewhere create it through show.
     */
    CustomProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);
        // The transparent window background lets only the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside never dismiss it; only cancelable and the back key decide whether it can
        // be cancelled.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Works only after setContentView, which the constructor has already run.
     */
    void setMessage(CharSequence message) {
        ((TextView) findViewById(R.id.dialog_progress_message)).setText(message);
    }

    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The dialog is returned already showing, so the caller keeps it in order to dismiss it.
        dialog.show();
        return dialog;
    }
}
