/*
 * Shows the notification page, which holds only a fixed "no notifications" text.
 */
package com.zy.tqapp.activity;

public class NotifyAlertActivity extends TextActivity {

    public NotifyAlertActivity() {
        super("通知",
                "暂无通知");
    }
}
