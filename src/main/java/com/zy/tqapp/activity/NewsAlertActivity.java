/*
 * Shows a fixed note that weather warnings and other messages arrive as notifications that open
 * details when tapped.
 */
package com.zy.tqapp.activity;

public class NewsAlertActivity extends TextActivity {

    public NewsAlertActivity() {
        super("消息提醒",
                "气象预警等消息将以通知栏推送的方式提醒您，点击通知即可查看详情。");
    }
}
