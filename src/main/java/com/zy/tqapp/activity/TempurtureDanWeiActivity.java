/*
 * Displays the activity_tempurture_dan_wei layout; its own code adds no behaviour, and the three
 * web-client fields are only declared.
 */
package com.zy.tqapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zy.tqapp.R;
import com.zy.tqapp.utils.EzChromeWebClient;
import com.zy.tqapp.utils.EzWebClient;
import com.zy.tqapp.utils.WVJBWebViewClient;

public class TempurtureDanWeiActivity extends AppCompatActivity {

    EzChromeWebClient ezChromeWebClient;
    private EzWebClient ezWebClient;
    WVJBWebViewClient.WVJBResponseCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tempurture_dan_wei);
    }
}
