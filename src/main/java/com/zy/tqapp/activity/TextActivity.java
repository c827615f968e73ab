/*
 * Base page for static notices: a subclass passes a title and a body through its constructor,
 * onCreate puts both into one shared layout, and the back button closes the page.
 */
package com.zy.tqapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zy.tqapp.R;

//标题栏加一段说明文字的页面（忘记密码、功能介绍、消息提醒、通知、用户反馈）
public abstract class TextActivity extends AppCompatActivity implements View.OnClickListener {
    private final String title;
    private final String text;

    /**
     * The constructor is package-private, so only subclasses in this package can supply the texts;
     * Android builds each of them through its own public no-argument constructor.
     */
    TextActivity(String title, String text) {
        this.title = title;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.title_text)).setText(title);
        ((TextView) findViewById(R.id.text_body)).setText(text);
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
        // Called right after finish so the page leaves with these animations instead of the
        // default ones.
        overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
    }
}
