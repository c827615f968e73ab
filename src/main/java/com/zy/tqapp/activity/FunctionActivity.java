package com.zy.tqapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zy.tqapp.R;

public class FunctionActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.title_text)).setText("功能介绍");
        ((TextView) findViewById(R.id.text_body)).setText("首页：多城市实况天气、未来15天预报、24小时温度曲线、降水预报、空气质量和生活指数，下拉刷新。\n周边：周边天气。\n气象产品：各类气象服务产品。\n预警：气象预警推送提醒，点击查看详情。\n分享：截屏分享到QQ、QQ空间、微信和朋友圈。\n设置：账号注册登录、温度和风力单位、检查更新。");
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
    }
}
