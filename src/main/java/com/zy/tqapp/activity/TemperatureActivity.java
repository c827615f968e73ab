/*
 * Shows current conditions and a series of timed forecast entries for the city code passed in the
 * intent. onCreate binds the views and sets up the gauge, then starts a background request; the
 * JSON reply comes back through a main-thread Handler to parseJson. parseJson fills three sections
 * independently: pollutant averages, current conditions with the gauge value, and the timed
 * series. A missing or malformed section leaves only that section blank. The timed entries collect
 * into list24yytem, which is given to a LineFragment placed in the realtime frame, while
 * visibility comes from the launching intent rather than the reply.
 */
package com.zy.tqapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.tqapp.HnWeatherApp;
import com.zy.tqapp.R;
import com.zy.tqapp.adapter.WeatherDailyModel;
import com.zy.tqapp.fragment.LineFragment;
import com.zy.tqapp.utils.HttpClient;
import com.zy.tqapp.view.DashboardView;
import com.zy.tqapp.view.HighlightCR;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by parseJson in the order of the current12 array. Index 0 supplies the high/low
     * summary text, and this same list instance is passed to LineFragment.
     */
    private List<WeatherDailyModel> list24yytem = new ArrayList<>();
    TextView tem_temp;
    String json;
    TextView tem_see;
    TextView tem_pm2;
    TextView tem_air;
    TextView tem_so2;
    TextView tem_no2;
    TextView tem_o3;
    TextView tem_humi;
    TextView tem_rain;
    TextView tem_wind;
    DashboardView dashboardView;
    String citycode;
    TextView tem_pm10;
    Map<String, String> map2;
    TextView tem_co;
    String visibility;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.temperature);
        // Alpha runs from 0 to 255, so 50 leaves only the background drawable about a fifth
        // opaque; the child views are drawn normally.
        linearLayout.getBackground().setAlpha(50);
        // Both extras are read before initData, because the request thread reads citycode and
        // parseJson reads visibility. An absent extra yields null.
        citycode = getIntent().getStringExtra("citycode");
        visibility = getIntent().getStringExtra("visibility");
        // initView must run first, because parseJson writes into the views it looks up. The reply
        // can only arrive after the thread started by initData finishes its request.
        initView();
        initData();
    }

    /**
     * 分析json数据
     */
    private void parseJson(String json) {
        try {
            // A JSONException here skips every section, because the text could not be parsed or
            // has no retds object. The inner catches each cover only one section.
            JSONObject data = new JSONObject(json);
            JSONObject retds = data.getJSONObject("retds");
            try {
                // getJSONObject and get throw when a key is absent. One missing pollutant
                // therefore stops the remaining setText calls in this block, but the later blocks
                // still run.
                JSONObject area_aqi = retds.getJSONObject("area_aqi");
                tem_pm2.setText(area_aqi.get("pm25_avg").toString());
                tem_pm10.setText(area_aqi.get("pm10_avg").toString());
                tem_no2.setText(area_aqi.get("no2_avg").toString());
                tem_so2.setText(area_aqi.get("so2_avg").toString());
                tem_co.setText(area_aqi.get("co_avg").toString());
                tem_o3.setText(area_aqi.get("o3_avg").toString());


            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject current = retds.getJSONObject("current");
                try {
                    // Nested so that a non-numeric cityIaqi only leaves the gauge unchanged; wind,
                    // rain, visibility and humidity are still written.
                    dashboardView.setRealTimeValue(Float.parseFloat(current.get("cityIaqi").toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Joins direction, the character 风, then speed and unit, so windD 东 with windV 3
                // reads 东风3m/s.
                tem_wind.setText(current.get("windD").toString() + "风" + current.get("windV").toString() + "m/s");
                tem_rain.setText(current.get("precipitation").toString() + "mm");
                tem_see.setText(visibility + "km");
                tem_humi.setText(current.get("humidity").toString() + "%");
                tem_air.setText("空气质量指数:" + current.get("cityIaqi").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray current12 = retds.getJSONArray("current12");

                // Each element needs all seven string keys, and getString throws on any missing
                // one. That abandons the loop, the summary text and the chart together, though
                // entries already appended stay in the list.
                for (int i = 0; i < current12.length(); i++) {

                    JSONObject h = current12.getJSONObject(i);
                    String highTemp = h.getString("maxTemp");
                    String lowTemp = h.getString("minTemp");
                    // An unparseable date becomes an empty label here instead of an error, because
                    // shortDateTime swallows its own failures.
                    String date = shortDateTime(h.getString("date"));
                    String temprecipitation = h.getString("precipitation");//降雨
                    String wind_direction = h.getString("windD");//风方向
                    String windv = h.getString("windV");
                    String weather = h.getString("phenomena");
                    WeatherDailyModel tem24Bean = new WeatherDailyModel();
                    tem24Bean.setText_night(weather);
                    // A non-numeric temperature makes Float.parseFloat throw
                    // NumberFormatException, which is handled by the same catch as a missing key.
                    tem24Bean.setHigh(Float.parseFloat(highTemp));
                    tem24Bean.setLow(Float.parseFloat(lowTemp));
                    tem24Bean.setWind(wind_direction);
                    tem24Bean.setWinds(windv);
                    tem24Bean.setDate(date);
                    tem24Bean.setRain(temprecipitation);
                    list24yytem.add(tem24Bean);
                }
                // Reads the first appended entry. With an empty current12 array get(0) throws, so
                // neither this text nor the chart is set.
                tem_temp.setText("最高:" + list24yytem.get(0).getHigh() + "℃" + " 最低:" + list24yytem.get(0).getLow() + "℃");
                // commitAllowingStateLoss lets the swap proceed even if the reply lands after the
                // activity saved its state, where commit would throw IllegalStateException.
                // replace drops any chart fragment already in the frame.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_realtime, new
                        LineFragment(list24yytem)).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //截取日期
    static String shortDateTime(String str) {
        String srcFmt = "yyyy-MM-dd HH";
        String destfmt = "MM/dd HH时";
        SimpleDateFormat fmt = new SimpleDateFormat(srcFmt);
        String s = "";
        try {
            Date d = fmt.parse(str);
            // Must come after parse, because one formatter instance serves both the input pattern
            // and the output pattern.
            fmt.applyPattern(destfmt);
            s = fmt.format(d);
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Keeps the blocking HttpClient.getUrl call off the main thread. The result is handed back
        // through handler rather than touching views here.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The session values imei, lng, lat, mtype and mtVersion are each converted with
                // toString, so all of them must be present.
                String imei = HnWeatherApp.getSessionValue("imei").toString();
                JSONObject jsonObject = new JSONObject();
                try {
                    // The envelope names a service and a method, puts client attributes under
                    // attrs, and passes positional arguments under args keyed by index strings,
                    // with the city code as argument 0.
                    jsonObject.put("svc", "com.eznext.qxapp.infs.IUI_IndexSvc");
                    jsonObject.put("method", "getSkWeatData");
                    JSONObject attrs = new JSONObject();
                    attrs.put("uid", imei);
                    attrs.put("imei", imei);
                    attrs.put("lng", HnWeatherApp.getSessionValue("lng").toString());
                    attrs.put("lat", HnWeatherApp.getSessionValue("lat").toString());
                    attrs.put("mtype", HnWeatherApp.getSessionValue("mtype").toString());
                    attrs.put("mtVersion", HnWeatherApp.getSessionValue("mtVersion").toString());
                    jsonObject.put("attrs", attrs);
                    JSONObject args = new JSONObject();
                    args.put("0", citycode);
                    jsonObject.put("args", args);
                } catch (Exception e) {

                }
                // Exceptions while building the envelope are swallowed above, so a partly filled
                // object is still sent. The whole envelope travels as the single map entry under
                // #json.
                Map<String, String> map = new HashMap<>();
                map.put("#json", jsonObject.toString());
                String json = HttpClient.getUrl("http://m.weather-service.example/qxapp/JsonGate", map);
                // A null body sends no message, so the screen keeps its layout defaults and shows
                // no error.
                if (null != json) {
                    Message message = new Message();
                    // handleMessage never checks what. Every message reaching it is treated as a
                    // reply string.
                    message.what = 1;
                    message.obj = json;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Constructed on the main thread without an explicit Looper, so it binds to the main looper.
     * That binding is what lets parseJson update views although the message is sent from the
     * worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson((String) msg.obj);
        }
    };

    private void initView() {
        scrollView= (ScrollView) findViewById(R.id.scrollview_temact);
        tem_pm2 = (TextView) findViewById(R.id.tem_pm2);
        tem_pm10 = (TextView) findViewById(R.id.tem_pm10);
        tem_no2 = (TextView) findViewById(R.id.tem_no2);
        tem_so2 = (TextView) findViewById(R.id.tem_so2);
        tem_co = (TextView) findViewById(R.id.tem_co);
        tem_o3 = (TextView) findViewById(R.id.tem_o3);
        LinearLayout temperature_btn_back = (LinearLayout) findViewById(R.id.tem_back);
        temperature_btn_back.setOnClickListener(this);
        LinearLayout ll_temact_air= (LinearLayout) findViewById(R.id.ll_temact_air);
        ll_temact_air.setOnClickListener(this);
        tem_air = (TextView) findViewById(R.id.tem_air);
        tem_temp = (TextView) findViewById(R.id.tem_temp);
        tem_wind = (TextView) findViewById(R.id.tem_wind);
        tem_rain = (TextView) findViewById(R.id.tem_rain);
        tem_see = (TextView) findViewById(R.id.tem_see);
        tem_humi = (TextView) findViewById(R.id.tem_humi);
        // Sets up the gauge that parseJson later drives with cityIaqi. The scale tops out at 500
        // across a 240-degree sweep starting at 150 degrees, so it ends at 390, which is 30
        // degrees.
        dashboardView = (DashboardView) findViewById(R.id.dashboard_view_4);
        dashboardView.setRadius(55);
        dashboardView.setArcColor(getResources().getColor(android.R.color.holo_blue_bright));
        dashboardView.setTextColor(Color.parseColor("#ffffff"));
        dashboardView.setBgColor(getResources().getColor(android.R.color.transparent));
        dashboardView.setStartAngle(150);
        dashboardView.setBigSliceRadius(2);
        dashboardView.setBigSliceCount(2);
        dashboardView.setSmallSliceRadius(1);
        dashboardView.setPointerRadius(40);
        dashboardView.setCircleRadius(1);
        dashboardView.setSweepAngle(240);
        dashboardView.setBigSliceCount(10);
        dashboardView.setMaxValue(500);
        dashboardView.setMeasureTextSize(7);
        dashboardView.setHeaderRadius(50);
        dashboardView.setHeaderTitle("");
        dashboardView.setHeaderTextSize(14);
        dashboardView.setStripeWidth(10);
        dashboardView.setStripeMode(DashboardView.StripeMode.OUTER);
        // Three coloured bands are handed to the gauge as HighlightCR entries, in this order.
        ArrayList<HighlightCR> highlights = new ArrayList<>();
        highlights.add(new HighlightCR(150, 100, Color.parseColor("#ffaabb")));
        highlights.add(new HighlightCR(250, 80, Color.parseColor("#FFEB3B")));
        highlights.add(new HighlightCR(330, 60, Color.parseColor("#F44336")));
        dashboardView.setStripeHighlightColorAndRange(highlights);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tem_back:
                finish();
                // Called right after finish so the closing transition uses these animations
                // instead of the default one.
                overridePendingTransition(R.anim.life_bottomin, R.anim.life_bottomout);
                break;
            case R.id.ll_temact_air:
                // Posting defers the scroll to a later pass of the main loop instead of running it
                // inside the click callback. fullScroll with FOCUS_DOWN then moves to the bottom
                // of the scroll view.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
        }
    }
}
