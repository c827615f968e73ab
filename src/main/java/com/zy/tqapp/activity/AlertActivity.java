/*
 * Shows a list of alerts parsed from the JSON string in the "alert" intent extra. Tapping an item
 * opens a web page that displays it, and the back control finishes the activity with a slide
 * animation.
 */
package com.zy.tqapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zy.tqapp.R;
import com.zy.tqapp.TqAppInit;
import com.zy.tqapp.adapter.AlertAdapter;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertActivity extends AppCompatActivity implements View.OnClickListener {
    ListView listView;
    /**
     * Row maps keyed "title", "pubdate", "icon" and "description"; the click handler reads them by
     * list position.
     */
    List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        initView();
        String json = getIntent().getStringExtra("alert");
        parseJson(json);
    }

    private void parseJson(String json) {
        try {
            // Expects an object whose "alert" array holds objects with all four string fields; any
            // missing field throws JSONException.
            JSONArray alert = new JSONObject(json).getJSONArray("alert");
            for (int i = 0; i < alert.length(); i++) {
                JSONObject jsonObject = (JSONObject) alert.get(i);
                String title = jsonObject.getString("title");
                String pubdate = jsonObject.getString("pubdate");
                String date = shortDateTime3(pubdate);
                String icon = jsonObject.getString("icon");
                String description = jsonObject.getString("description");

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", title);
                map.put("pubdate", date);
                map.put("icon", icon);
                map.put("description", description);
                datas.add(map);
            }
            // Reached only if every item parsed; on an exception no adapter is set and the list
            // stays empty, even though earlier items were added to datas.
            listView.setAdapter(new AlertAdapter(AlertActivity.this, datas));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        //返回键
        LinearLayout back = (LinearLayout) findViewById(R.id.alert_btn_back);
        back.setOnClickListener(this);

        listView =(ListView) findViewById(R.id.listview_alert);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", datas.get(position).get("title"));
                    jsonObject.put("date", datas.get(position).get("pubdate"));
                    // Only the icon file name is stored, so the warning-image base URL is
                    // prepended here.
                    jsonObject.put("icon", "http://m.weather-app.example/qxapp/mui/images/warning/" + datas.get(position).get("icon"));
                    jsonObject.put("content", datas.get(position).get("description"));
                    // The JSON is URL-encoded as UTF-8 so it can be passed whole as the "v" query
                    // parameter; TqAppInit.launchWebView starts from the splash activity saved by
                    // TqAppInit.init.
                    String jsons = URLEncoder.encode(jsonObject.toString(), "utf-8");
                    TqAppInit.launchWebView("http://m.weather-app.example/qxapp/mui/yuJingChaKan.html?v=" + jsons);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_btn_back:
                finish();
                overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
        }
    }

    /**
     * Turns a compact yyyyMMddHHmmss stamp into yyyy-MM-dd HH:mm:ss by parsing with one pattern
     * and then switching the same formatter to the other.
     */
    static String shortDateTime3(String str){
        final String srcFmt="yyyyMMddHHmmss";
        final String destfmt="yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat fmt = new SimpleDateFormat(srcFmt);
        try {
            Date d = fmt.parse(str);
            fmt.applyPattern(destfmt);
            return  fmt.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unparseable input gives "", so the row still shows, with an empty date.
        return "";
    }


}
