/*
 * Shows one alert passed as a single comma-separated notify extra, split into title, content and
 * time. Both the on-screen back control and the hardware back key start MainActivity before
 * finishing.
 */
package com.zy.tqapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zy.tqapp.MainActivity;
import com.zy.tqapp.R;

public class WeatherAlertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_alert);
        TextView notify_title = (TextView) findViewById(R.id.notify_title);
        TextView notify_content = (TextView) findViewById(R.id.notify_content);
        TextView notify_time = (TextView) findViewById(R.id.notify_time);
        //返回按钮
        findViewById(R.id.alertnews_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting MainActivity before finish means leaving through this control lands on
                // the main screen, whatever launched the alert.
                startActivity(new Intent(WeatherAlertActivity.this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
            }
        });
        String notify = getIntent().getStringExtra("notify");
        // The notify extra must be present and hold at least three comma-separated parts, read in
        // the order title, content, time; fewer parts make the index reads throw.
        String[] noti = notify.split(",");
        notify_title.setText(noti[0]);
        notify_content.setText(noti[1]);
        notify_time.setText(noti[2]);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaves the same way as the back control. super still receives the key event afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
        }
        return super.onKeyDown(keyCode, event);
    }
}
