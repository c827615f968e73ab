package com.zy.tqapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zy.tqapp.R;

public class NewsAlertActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.title_text)).setText("消息提醒");
        ((TextView) findViewById(R.id.text_body)).setText("气象预警等消息将以通知栏推送的方式提醒您，点击通知即可查看详情。");
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
    }
}
