/*
 * Displays the activity_wind_dan_wei layout and adds no behaviour of its own.
 */
package com.zy.tqapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zy.tqapp.R;

public class WindDanWeiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wind_dan_wei);
    }
}
