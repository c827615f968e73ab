/*
 * Shows the user-feedback page, which holds only a fixed notice that feedback is not yet open.
 */
package com.zy.tqapp.activity;

public class RoadActivity extends TextActivity {

    public RoadActivity() {
        super("用户反馈",
                "用户反馈功能暂未开放，感谢您对气象博士的支持。");
    }
}
