/*
 * Shows a fixed notice that passwords cannot be recovered in the app, using the shared
 * title-and-text page.
 */
package com.zy.tqapp.activity;

public class ForgetPwdActivity extends TextActivity {

    public ForgetPwdActivity() {
        super("忘记密码",
                "暂不支持在线找回密码，请联系管理员重置密码，或使用其他手机号重新注册。");
    }
}
