/*
 * Shows one city's weather detail page and keeps it in step with JSON supplied by the parent
 * ShouYeFragment11, either through viewData before the view exists or through refreshData
 * afterwards. parseJson spreads that document over the views: realtime readings, an AQI label,
 * three day rows, an alert badge, and a list of hourly entries. It also builds two parallel rain
 * lists; the hourly list goes to XiangQingLineFragment and the rain lists go to RainYuBaoFragment.
 * bgChose then picks a background from the time of day, the rain state and a file name that comes
 * from preferences or a broadcast. Pull-to-refresh asks the parent to reload, and a ten-second
 * timer reports failure unless refreshData succeeds first. The receiver is registered in onAttach,
 * and initView must bind the views before parseJson writes to them.
 */
package com.zy.tqapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zy.tqapp.R;
import com.zy.tqapp.TqAppInit;
import com.zy.tqapp.activity.AlertActivity;
import com.zy.tqapp.activity.CityListActivity;
import com.zy.tqapp.activity.LifeActivity;
import com.zy.tqapp.activity.TemperatureActivity;
import com.zy.tqapp.adapter.WeatherDailyModel;
import com.zy.tqapp.adapter.XiangQing15Adapter;
import com.zy.tqapp.bean.JiePing;
import com.zy.tqapp.bean.ShareToQQ;
import com.zy.tqapp.bean.ShareToWeChat;
import com.zy.tqapp.bean.WeatherIcon;
import com.zy.tqapp.db.DBManager;
import com.zy.tqapp.utils.JsonUtils;
import com.zy.tqapp.view.LooperTextView;
import com.zy.tqapp.view.NumImageView;
import com.zy.tqapp.view.PullToRefreshLayout;
import com.zy.tqapp.view.PullableScrollView;
import com.zy.tqapp.view.SpacingTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single instance is both the click listener for its own views and popup rows and the scroll
 * listener for the page. The fields written by parseJson (alert data, daily, lifejson, realtime)
 * are read later by onClick, so those clicks depend on a parse having run.
 */
public class ShouYeXiangQingFragment extends Fragment implements View.OnClickListener, PullableScrollView.OnScrollChangeListener {

    private static final String TAG = ShouYeXiangQingFragment.class.getName();
    private View view;
    /**
     * Parent fragment, set only through setAct or newInstance. It supplies the Toast context in
     * parseJson and is asked to reload data by the refresh handler.
     */
    private ShouYeFragment11 act;
    private TextView xiangqing_temperature;
    private ImageView xiangqing_temperature_icon;
    private TextView xiangqing_refreshtime;
    private TextView xiangqing_wind;
    private TextView xiangqing_aqi;
    private TextView xiangqing_humidity;
    private TextView xiangqing_see;

    /**
     * Alert icon that also shows the number of alerts through setNum. It is hidden when the alert
     * array is empty, which also makes it unclickable.
     */
    private NumImageView xiangqing_temperature_alert;

    private TextView xiangqing_rain;
    private TextView xiangqing_rain_mm;
    private TextView xiangqing_lifealert;

    private TextView xiangqing_today;
    private TextView xiangqing_today_weather;
    private TextView xiangqing_today_temperature;
    private ImageView xiangqing_today_weather_icon;

    private TextView xiangqing_tomorrow;
    private TextView xiangqing_tomorrow_weather;
    private TextView xiangqing_tomorrow_temperature;
    private ImageView xiangqing_tomorrow_weather_icon;

    private TextView xiangqing_houtian;
    private TextView xiangqing_houtian_weather;
    private TextView xiangqing_houtian_temperature;
    private ImageView xiangqing_houtian_weather_icon;

    private LooperTextView xiangqing_life;

    private SpacingTextView city;

    private PullableScrollView myScrollView;//滚动条

    private ImageView share;
    private LinearLayout ll_bg_xiangqing;

    private PopupWindow popupWindow;

    private LinearLayout ll_weathere;
    private TextView xiangqing_alert;
    ImageView img_xiangqing;
    /**
     * Hourly observations taken with optJSONArray, so this is null when the key is absent or is
     * not an array. The observation loop treats null as zero entries.
     */
    JSONArray current12;
    JSONObject imm;
    /**
     * Watermarked screenshot made by the share click. The two WeChat popup rows reuse it, so it is
     * set whenever that popup is showing.
     */
    Bitmap bitmap;

    private LinearLayout ll_bgbgbg;

    /**
     * City name read from the "ccty" argument. It is shown in the header and embedded in the
     * temperature and rain warning texts.
     */
    private String cy;
    //下拉15天天气预报
    private ListView listview_xiangqing_15day;
    private ImageView img_xiangqing_xila15;
    private TextView tv_xiangqing_xiala15;
    private LinearLayout ll_xiangqing_xila15;

    private PullToRefreshLayout pullToRefresh;
    /**
     * True while no pull is pending. The refresh handler sets it to false so that the next
     * refreshData call knows it must close the pull indicator.
     */
    private Boolean isRefresh = true;
    private String alertTitle;
    private String alertDate;
    private String alerticon;
    private String alertcontent;
    private String ccity;
    private Boolean isOne = true;
    private String citycode;
    /**
     * Alerts from the last parse. onClick uses its length to choose between the list screen and
     * the single-alert web page.
     */
    private JSONArray alert;

    /**
     * Precipitation strings for future forecast hours. Each index matches the same index in
     * rainDatasDate, because both lists are appended in the same step.
     */
    private List<String> rainDatasVal = new ArrayList<String>();//降雨数据
    private List<String> rainDatasDate = new ArrayList<String>();//降雨数据的日期

    /**
     * Precipitation from the realtime block. It is compared against 16 when building the scrolling
     * warning text.
     */
    private float realtimeRain;
    /**
     * Text for the scrolling warning line. Each parse rebuilds it from a temperature part and a
     * rain part.
     */
    private String scrollAlert = "";
    /**
     * State of the extra-days list: 1 means collapsed and the next tap expands it; 0 means
     * expanded.
     */
    private int yubao = 1;
    /**
     * The complete JSON from the last parse. It is handed unchanged to LifeActivity and
     * AlertActivity, which do their own parsing.
     */
    private String lifejson = "";
    private JSONObject realtime = null;
    /**
     * Background file name. It starts from the "bkimg" preference, and the reload broadcast
     * replaces it; bgChose appends it to the day or night prefix.
     */
    private String bgName = null;
    /**
     * Set by parseJson from the recent-hour precipitation. When true, bgChose uses the bundled
     * rain image whatever bgName is.
     */
    private boolean isRainning = false;
    /**
     * Reacts to background-change broadcasts that pass the filter built in registerReceivers.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.zy.tqapp.bg.reload":
                    String bkimg = intent.getStringExtra("bkimg");
                    // Because && binds tighter than ||, there are three alternatives. Both names
                    // are present and differ; the new one is absent while the old one is set; or
                    // the old one is absent while the new one is set. Example: bgName "a" with
                    // extra "b" reloads, while extra "a" does nothing.
                    if (bkimg != null && bgName != null && !bkimg.equals(bgName)||
                            bkimg == null && bgName != null && bgName != ""||
                            bgName == null && bkimg != null  && bkimg != "") {
                        // The new name must be stored before bgChose runs, because bgChose builds
                        // the file path from bgName.
                        bgName = bkimg;
                        bgChose();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public String getCcity() {
        return ccity;
    }

    /**
     * JSON to parse when the view is created. The parent can set it before onCreateView so the
     * first layout shows data at once.
     */
    public String getViewData() {
        return viewData;
    }

    public void setViewData(String viewData) {
        this.viewData = viewData;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setAct(ShouYeFragment11 act) {
        this.act = act;
    }


    private String viewData;

    /**
     * Only the city name goes into the arguments Bundle. The city code and the parent are kept in
     * plain fields.
     */
    static ShouYeXiangQingFragment newInstance(String ccty, String citycode, ShouYeFragment11 act) {
        ShouYeXiangQingFragment fragment = new ShouYeXiangQingFragment();
        fragment.setAct(act);
        fragment.setCitycode(citycode);
        Bundle b = new Bundle();
        b.putCharSequence("ccty", ccty);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Posting the scroll defers it until after layout, so every start shows the page from its
        // top.
        myScrollView.post(new Runnable() {
            @Override
            public void run() {
                myScrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves it to the fragment manager to add the view to the
        // container.
        view = inflater.inflate(R.layout.fragment_xiangqing, container, false);

        pullToRefresh = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefresh.setOnRefreshListener(new RefreshListener());
        city = (SpacingTextView) view.findViewById(R.id.shouye_tv_city);
        TextView citypinyin = (TextView) view.findViewById(R.id.shouye_tv_city1);
        //风的gif图
        ImageView imageView = (ImageView) view.findViewById(R.id.xiangqing_wind_img);
        // Glide plays the wind icon as an animated GIF. SOURCE caching keeps the original file
        // data on disk.
        Glide.with(getActivity())
                .load(R.mipmap.feng)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
        DBManager dBManager = new DBManager(getActivity());
        SharedPreferences _sharedPreferences = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The saved background name is read before any parse so that the first bgChose already
        // uses it.
        bgName = _sharedPreferences.getString("bkimg", "");

        //设置显示城市名称和城市的拼音
        Bundle args = getArguments();
        // Arguments are present only when the fragment was created through newInstance. Without
        // them, the city name and pinyin stay as in the layout.
        if (args != null) {
            cy = args.getString("ccty");
            city.setText(cy);
            citypinyin.setText(dBManager.getPinYinByName(cy));
        }
        // initView has to run before parseJson, since parseJson writes into the view fields it
        // binds.
        initView();
        // inited starts true, so in practice a non-empty viewData alone decides whether data is
        // shown immediately.
        if (inited && !TextUtils.isEmpty(viewData)) {
            parseJson(viewData);
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is available once super.onAttach has run. The matching unregister happens in
        // onDetach.
        registerReceivers();
    }

    @Override
    public void onDetach() {
        // The receiver is unregistered before super.onDetach, while getActivity still returns the
        // host it was registered with.
        getActivity().unregisterReceiver(msgReceiver);
        super.onDetach();
    }

    private void registerReceivers() {
        Activity mHostActivity = getActivity();
        IntentFilter bgFilter = new IntentFilter();
        // An intent passes the category test only if each of its categories is in the filter.
        // Broadcasts with this action therefore arrive with no category or with this one category.
        bgFilter.addCategory("com.zy.tqapp.bg");
        bgFilter.addAction("com.zy.tqapp.bg.reload");
        mHostActivity.registerReceiver(msgReceiver, bgFilter);
    }

    //刷新
    public void refreshData(String json) {
        if (TextUtils.isEmpty(json)) {
            if (!isRefresh) {
                pullToRefresh.refreshFinish(1);
                isOne = true;
            }
        } else {
            // On success the data is parsed first, and the pull indicator is closed afterwards
            // with state 0. Setting isRefreshSuccsess stops the timer's onFinish from reporting a
            // failure.
            parseJson(json);
            if (isOne) {
            }
            if (!isRefresh) {
                pullToRefresh.refreshFinish(0);
                isRefresh = true;
                isOne = true;
                isRefreshSuccsess = true;
            }
        }
    }

    /**
     * Each section has its own try block, so one bad field leaves only that section stale. A
     * missing refreshtime, realtime, forcast or "hours" key, or an unparsable realtime
     * temperature, throws into the outer catch. That skips the rain fragment, bgChose and setting
     * inited.
     */
    private void parseJson(String json) {
        try {
            if (json == null || json.trim().length() == 0) return;
            // The raw text is stored before parsing begins, so the life and alert screens receive
            // the whole document even when some sections fail.
            lifejson = json;
            JSONObject data = new JSONObject(json);
            String refreshtime = data.getString("refreshtime");
            realtime = data.getJSONObject("realtime");
            JSONObject forcast = data.getJSONObject("forcast");

            try {
                current12 =data.optJSONArray("current12");//没有逐小时实况时为null
            }catch (Exception e){
                e.printStackTrace();
            }
try{
    // If "imm" is missing, getJSONObject throws, so the null check and Toast that follow are
    // skipped for that parse.
    imm = data.getJSONObject("imm");

    //判读数据非空
            if (realtime == null || refreshtime == null || forcast == null) {
                Toast.makeText(act.getContext(),"服务错误",Toast.LENGTH_LONG).show();
                return;

            }
}catch (Exception e){
    e.printStackTrace();
}

//初始化温度
            try {
                xiangqing_temperature.setText(realtime.getString("temperature") + "°");
                //设置风向
                xiangqing_wind.setText(realtime.getString("wind_direction") + "风" + realtime.getString("wind_speed") + "m/s");

                //参考时间
                xiangqing_refreshtime.setText(converTime(realtime.getString("observtimes"), TimeZone.getTimeZone("GMT+8")));
                //能见度
                xiangqing_see.setText(realtime.getString("visibility") + "km");
                //设置湿度
                float s = Float.parseFloat(realtime.getString("humidity"));
                // Humidity is rounded to a whole percent, for example "67.6" becomes "68%".
                xiangqing_humidity.setText(Math.round(s) + "%");
                // The icon is hidden when the weather text is empty. picIcon is still called with
                // that empty text.
                if(realtime.getString("text").equals("")){
                    xiangqing_temperature_icon.setVisibility(View.GONE);
                }else {
                    xiangqing_temperature_icon.setVisibility(View.VISIBLE);
                }
                WeatherIcon.picIcon(realtime.getString("text"), xiangqing_temperature_icon);
                xiangqing_rain.setText(realtime.getString("text"));
                try {
                    String precipitation = realtime.getString("precipitation");
                    realtimeRain = Float.parseFloat(precipitation);
                    // Zero or negative precipitation leaves the field blank. A value such as "1.5"
                    // shows as "1.5mm".
                    if (realtimeRain <= 0.0f) {
                        xiangqing_rain_mm.setText("");
                    } else {
                        xiangqing_rain_mm.setText(realtimeRain + "mm");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            try {
                float tm = Float.parseFloat(realtime.getString("temperature"));
                // A temperature of at least 35 or at most -5 starts a temperature warning.
                // Precipitation above 16 appends a rain warning. For example, 36° with 20mm
                // produces both parts, while 20° with 0mm clears the line.
                if (tm >= 35||tm<=-5) {
                    scrollAlert = "温度提醒： "+cy+":目前观测到温度达到"+tm+"度，请注意防范。";
                } else {
                    scrollAlert ="";
                }
                if (realtimeRain > 16f) {
                    scrollAlert += "    降水提醒： "+cy+":观测到每小时降水量为"+realtimeRain+"mm，请注意防范。";
                } else {
                    scrollAlert += "";
                }
                xiangqing_lifealert.setText(scrollAlert);


            } catch (Exception e) {
                e.printStackTrace();
            }


            //设置aqi
            try {
                JSONObject aqi = data.getJSONObject("aqi");
                String aqiStr = "";
                if (aqi != null) {
                    // cityIaqi is mapped to a label by band and followed by the number. For
                    // example, 120 falls in 101–150 and shows "轻度污染 120". A negative value matches
                    // no band and shows only a space and the number.
                    int aaqi = Integer.parseInt(aqi.getString("cityIaqi"));
                    if (aaqi >= 0 && aaqi <= 50) {
                        aqiStr = "优";
                    }
                    else if (aaqi >= 51 && aaqi <= 100) {
                        aqiStr = "良";
                    }
                    else if (aaqi >= 101 && aaqi <= 150) {
                        aqiStr = "轻度污染";
                    }
                    else if (aaqi >= 151 && aaqi <= 200) {
                        aqiStr = "中度污染";
                    }
                    else if (aaqi >= 201 && aaqi <= 300) {
                        aqiStr = "重度污染";
                    }
                    else if (aaqi > 300) {
                        aqiStr = "严重污染";
                    }
                    aqiStr += " " + aaqi;
                }
                else {
                    aqiStr = "优良";
                }

                xiangqing_aqi.setText(aqiStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //三天天气预报
            try {
                //转换成列表集合
                daily = forcast.getJSONArray("daily");
                //今天日期
                xiangqing_today.setText(shortDate(((JSONObject) daily.get(0)).getString("date")));
                xiangqing_today_weather.setText(((JSONObject) daily.get(0)).getString("text"));
                // Each row shows low then high, for example lowTemp 3 and highTemp 10 give
                // "3°-10°".
                xiangqing_today_temperature.setText(((JSONObject) daily.get(0)).getString("lowTemp") + "°-" + ((JSONObject) daily.get(0)).getString("highTemp") + "°");

                //明天日期
                xiangqing_tomorrow.setText(shortDate(((JSONObject) daily.get(1)).getString("date")));
                xiangqing_tomorrow_weather.setText(((JSONObject) daily.get(1)).getString("text"));
                xiangqing_tomorrow_temperature.setText(((JSONObject) daily.get(1)).getString("lowTemp") + "°-" + ((JSONObject) daily.get(1)).getString("highTemp") + "°");

                //后天日期
                xiangqing_houtian.setText(shortDate(((JSONObject) daily.get(2)).getString("date")));
                xiangqing_houtian_weather.setText(((JSONObject) daily.get(2)).getString("text"));
                xiangqing_houtian_temperature.setText(((JSONObject) daily.get(2)).getString("lowTemp") + "°-" + ((JSONObject) daily.get(2)).getString("highTemp") + "°");

                //设置相对应的图片
                WeatherIcon.picIcon(((JSONObject) daily.get(0)).getString("text"), xiangqing_today_weather_icon);

                WeatherIcon.picIcon(((JSONObject) daily.get(1)).getString("text"), xiangqing_tomorrow_weather_icon);

                WeatherIcon.picIcon(((JSONObject) daily.get(2)).getString("text"), xiangqing_houtian_weather_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }


            //预警
            try {
                alert = data.getJSONArray("alert");
                // Only the first alert's title, date, icon and description are kept for the
                // single-alert page. The badge count covers all of them.
                if (alert.length() > 0) {
                    xiangqing_temperature_alert.setVisibility(View.VISIBLE);
                    alertTitle = ((JSONObject) alert.get(0)).getString("title");
                    alertDate = ((JSONObject) alert.get(0)).getString("pubdate");
                    //预警的天气图标
                    alerticon = ((JSONObject) alert.get(0)).getString("icon");
                    alertcontent = ((JSONObject) alert.get(0)).getString("description");
                } else {
                    xiangqing_temperature_alert.setVisibility(View.GONE);
                }
                // Picasso builds the icon URL from the alert's icon file name and shows the
                // launcher icon until the image loads.
                Picasso.with(getActivity()).load("http://m.weather-service.example/qxapp/mui/images/warning/" + alerticon)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(xiangqing_temperature_alert);
                xiangqing_temperature_alert.setNum(alert.length());
            } catch (Exception e) {
                e.printStackTrace();
            }

            //生活指数

            try {
                xiangqing_life.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            //未来24小时预报
            JSONArray forcast24list = forcast.getJSONArray("hours");

            // All lists are cleared before being rebuilt, so repeated refreshes replace the hourly
            // and rain entries rather than appending to them.
            list24yytemmax.clear();
            list24yytemmin.clear();
            list24yytem.clear();
            list24.clear();
            rainDatasVal.clear();
            rainDatasDate.clear();

            try {


                // The observations are walked from the last index down to the first, so they enter
                // list24yytem in reverse array order, ahead of the forecast hours. A null
                // current12 starts the index at -1, which skips the loop.
                for (int i = current12 == null ? -1 : current12.length()-1; i>=0; i--) {
                    JSONObject h = current12.getJSONObject(i);
                    String highTemp = h.getString("maxTemp");
                    String lowTemp = h.getString("minTemp");
                    String date = shortDateTime2(h.getString("date"));
                    String wind_direction = h.getString("windD");
                    String windv = h.getString("windV").trim();
                    // A blank wind-speed string is replaced by the fixed range text, so the chart
                    // always has a speed label.
                    if (windv == null || windv.length() == 0) windv = "1.0到2.0";
                    String weather = h.getString("phenomena");
                    WeatherDailyModel tem24Bean = new WeatherDailyModel();
                    tem24Bean.setText_night(weather);
                    // Observed temperatures are kept as parsed floats, whereas the forecast loop
                    // below rounds them, for example 12.6 becomes 13.
                    tem24Bean.setHigh(Float.parseFloat(highTemp));
                    tem24Bean.setLow(Float.parseFloat(lowTemp));
                    tem24Bean.setWind(wind_direction);
                    tem24Bean.setWinds(windv);
                    tem24Bean.setDate(date);
                        // Every observed entry carries the total number of observation entries, so
                        // each entry records how many observations precede the forecast hours.
                        tem24Bean.setLength(current12.length());
                    list24yytem.add(tem24Bean);

                }
                for (int i = 0; i < forcast24list.length(); i++) {
                    JSONObject h = forcast24list.getJSONObject(i);
                    String highTemp = h.getString("highTemp");
                    String lowTemp = h.getString("lowTemp");
                    String date = shortDateTime(h.getString("date"));
                    String ss = shortTime(h.getString("date"));
                    String wind_direction = h.getString("wind_direction");
                    String windv = h.getString("windv").trim();
                    if (windv == null || windv.length() == 0) windv = "1.0到2.0";
                    String weather = h.getString("text");
                    WeatherDailyModel tem24Bean = new WeatherDailyModel();
                    tem24Bean.setText_night(weather);
                    tem24Bean.setHigh(Math.round(Float.parseFloat(highTemp)));
                    tem24Bean.setLow(Math.round(Float.parseFloat(lowTemp)));
                    tem24Bean.setWind(wind_direction);
                    tem24Bean.setWinds(windv);
                    tem24Bean.setDate(date);
                    //只保留当前时间之后的预报
                    if (Long.parseLong(ss) >=System.currentTimeMillis()) {
                        list24yytem.add(tem24Bean);
                        // The rain value and label are added only together with the kept forecast
                        // entry, which keeps the two rain lists the same length.
                        rainDatasVal.add(h.getString("precipitation"));
                        rainDatasDate.add(date);
                    }

                }

                // getChildFragmentManager needs the fragment to be attached, hence isAdded.
                // commitAllowingStateLoss avoids the exception a plain commit throws after the
                // state has been saved.
                if (list24yytem.size() != 0 && isAdded()) {
                    getChildFragmentManager().beginTransaction().replace(R.id.framelayout_weilai24, new XiangQingLineFragment(list24yytem)).commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (int i = 0; i < daily.length(); i++) {
                daily.getJSONObject(i);
            }
            // 降水预报
            getChildFragmentManager().beginTransaction().replace(R.id.framelayout_rain, new RainYuBaoFragment(rainDatasVal, rainDatasDate)).commitAllowingStateLoss();
            String tem = realtime.getString("temperature");
            // This parse sits outside any inner try, so a non-numeric temperature ends the parse
            // here, through the outer catch.
            float temff = Float.parseFloat(tem);
            //最近一小时降水
            String yu;
            try {
                if (imm != null) {
                    // The "imm" precipitation is divided by 10 before it is compared. Below 5° the
                    // text only says whether there is precipitation. Otherwise it picks a band;
                    // for example, a raw 30 becomes 3.0, which falls in 2.6–8.0 and gives "中雨".
                    float frain = Float.parseFloat(imm.getString("precipitation")) / 10;
                    // isRainning must be set before bgChose below, which uses it to choose the
                    // rain background.
                    isRainning = frain > 0;
                    if (temff < 5) {
                        if (frain > 0) {
                            yu = "有降水";
                        } else {
                            yu = "无降水";
                        }

                    } else {
                        if (frain <= 2.5 && frain > 0) {
                            yu = "小雨";

                        } else if (frain >= 2.6f && frain <= 8.0) {
                            yu = "中雨";
                        } else if (frain >= 8.1 && frain <= 15) {
                            yu = "大雨";
                        } else if (frain >= 16) {
                            yu = "暴雨";
                        } else yu = "没雨";
                    }
                    xiangqing_alert.setText("最近一小时" + yu);
                } else {
                    xiangqing_alert.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bgChose();
            // Marks that daily holds data, which the expand-list click checks before building its
            // rows.
            inited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the device's local time and counts day as 08:00 through 18:00 inclusive. For example,
     * 18:00 is minute 1080 and counts as day, while 18:01 is minute 1081 and counts as night.
     */
    private void bgChose() {
        //判断时间是否是白天
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int minuteOfDay = hour * 60 + minute;
        boolean isDay = minuteOfDay >= 480 && minuteOfDay <= 1080;

        ll_weathere.setBackgroundResource(isDay ? R.drawable.shape_weath : R.drawable.shape_weath11);
        // The day panel gets black text and the night panel white text, to match the two panel
        // backgrounds set above.
        int color = Color.parseColor(isDay?"#000000":"#FFFFFF");
        xiangqing_today_temperature.setTextColor(color);
        xiangqing_today_weather.setTextColor(color);
        xiangqing_tomorrow_temperature.setTextColor(color);
        xiangqing_tomorrow_weather.setTextColor(color);
        xiangqing_houtian_temperature.setTextColor(color);
        xiangqing_houtian_weather.setTextColor(color);
        //获取背景图片
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and drops alpha, which halves the memory of a
        // full-screen background compared with ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is;
        if(isRainning){
            is = getResources().openRawResource(R.mipmap.bg_rain);
        }else {

            // The path is <external cache>/bg/day_<bgName> or <external cache>/bg/ngt_<bgName>. If
            // the file cannot be opened, the FileInputStream constructor throws and the bundled
            // day or night image is used instead.
            String bgFileName = String.format("%s/%s/%s_%s", getActivity().getExternalCacheDir().getAbsolutePath(), "bg", isDay ? "day" : "ngt", bgName);
            File bgFile = new File(bgFileName);
            try {
                is = new FileInputStream(bgFile);
            } catch (Exception ex) {
                Log.d(TAG, "file not exist", ex);
                is = getResources().openRawResource(isDay ? R.mipmap.bg_day : R.mipmap.bg_night);
            }
        }
        // The stream is closed once decoding is done, in every branch, whichever source it came
        // from.
        Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            Log.d(TAG, "close", e);
        }

        BitmapDrawable bd = new BitmapDrawable(this.getResources(), bm);

        img_xiangqing.setImageDrawable(bd);
    }

    /**
     * Binds every view field and registers this fragment for clicks. It runs once per created
     * view, before any parse.
     */
    private void initView() {
        img_xiangqing = (ImageView) view.findViewById(R.id.img_xiangqing);
        ll_bgbgbg = (LinearLayout) view.findViewById(R.id.ll_bgbgbg);
        // The overlay starts fully transparent. onScrollChange raises its alpha as the page
        // scrolls.
        ll_bgbgbg.getBackground().setAlpha(0);
        ll_weathere = (LinearLayout) view.findViewById(R.id.ll_weathere);
        xiangqing_temperature_alert = (NumImageView) view.findViewById(R.id.xiangqing_temperature_alert);
        xiangqing_temperature_alert.setOnClickListener(this);

        listview_xiangqing_15day = (ListView) view.findViewById(R.id.listview_xiangqing_15day);
        // The extra-days list is disabled; the expand row at ll_xiangqing_xila15 shows and hides
        // it.
        listview_xiangqing_15day.setEnabled(false);
        img_xiangqing_xila15 = (ImageView) view.findViewById(R.id.img_xiangqing_xila15);
        img_xiangqing_xila15.setOnClickListener(this);
        tv_xiangqing_xiala15 = (TextView) view.findViewById(R.id.tv_xiangqing_xiala15);
        ll_xiangqing_xila15 = (LinearLayout) view.findViewById(R.id.ll_xiangqing_xila15);
        ll_xiangqing_xila15.setOnClickListener(this);

        xiangqing_temperature = (TextView) view.findViewById(R.id.xiangqing_temperature);
        xiangqing_temperature.setOnClickListener(this);
        xiangqing_temperature_icon = (ImageView) view.findViewById(R.id.xiangqing_temperature_icon);

        xiangqing_today_weather_icon = (ImageView) view.findViewById(R.id.xiangqing_today_weather_icon);
        xiangqing_tomorrow_weather_icon = (ImageView) view.findViewById(R.id.xiangqing_tomorrow_weather_icon);
        xiangqing_houtian_weather_icon = (ImageView) view.findViewById(R.id.xiangqing_houtian_weather_icon);

        xiangqing_refreshtime = (TextView) view.findViewById(R.id.xiangqing_refreshtime);
        xiangqing_wind = (TextView) view.findViewById(R.id.xiangqing_wind);
        xiangqing_aqi = (TextView) view.findViewById(R.id.xiangqing_aqi);
        xiangqing_humidity = (TextView) view.findViewById(R.id.xiangqing_humidity);
        xiangqing_see = (TextView) view.findViewById(R.id.xiangqing_see);

        xiangqing_rain = (TextView) view.findViewById(R.id.xiangqing_rain);
        xiangqing_rain_mm = (TextView) view.findViewById(R.id.xiangqing_rain_mm);
        xiangqing_lifealert = (TextView) view.findViewById(R.id.xiangqing_lifealert);

        xiangqing_today = (TextView) view.findViewById(R.id.xiangqing_today);
        xiangqing_today_weather = (TextView) view.findViewById(R.id.xiangqing_today_weather);
        xiangqing_today_temperature = (TextView) view.findViewById(R.id.xiangqing_today_temperature);

        xiangqing_tomorrow = (TextView) view.findViewById(R.id.xiangqing_tomorrow);
        xiangqing_tomorrow_weather = (TextView) view.findViewById(R.id.xiangqing_tomorrow_weather);
        xiangqing_tomorrow_temperature = (TextView) view.findViewById(R.id.xiangqing_tomorrow_temperature);

        xiangqing_houtian = (TextView) view.findViewById(R.id.xiangqing_houtian);
        xiangqing_houtian_weather = (TextView) view.findViewById(R.id.xiangqing_houtian_weather);
        xiangqing_houtian_temperature = (TextView) view.findViewById(R.id.xiangqing_houtian_temperature);

        xiangqing_alert = (TextView) view.findViewById(R.id.xiangqing_alert);

        xiangqing_life = (LooperTextView) view.findViewById(R.id.xiangqing_life);
        xiangqing_life.setOnClickListener(this);

        //分享
        share = (ImageView) view.findViewById(R.id.share_xiangqing);
        share.setOnClickListener(this);
        myScrollView = (PullableScrollView) view.findViewById(R.id.myscrollview);
        myScrollView.setOnScrollChangeListener(this);
        ll_bg_xiangqing = (LinearLayout) view.findViewById(R.id.ll_bg_xiangqing);

        //字间距
        city.setLetterSpacing(10F);
        //设置监听
        city.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The share popup's rows use this same method, because
        // popuWindow registers this fragment on them.
        switch (v.getId()) {
            case R.id.shouye_tv_city:
                Intent intent = new Intent(getActivity(), CityListActivity.class);
                startActivity(intent);
                break;
            case R.id.share_xiangqing:
                //获取水印图片
                Bitmap wbitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.bb2)).getBitmap();
                // The screenshot is watermarked, saved under "tqapp" and kept in bitmap before the
                // popup opens, so every share option has an image ready.
                bitmap = JiePing.addBitmap(JiePing.takeScreenShot(getActivity()), wbitmap);
                JiePing.saveMyBitmap("tqapp", bitmap);
                popuWindow();
                break;
            case R.id.ll_qq:
                ShareToQQ shareToQQ = new ShareToQQ(getActivity(), qqShareListener);
                shareToQQ.share();
                // Each share option dismisses the popup after starting its share. popupWindow
                // exists here because these rows are only reachable from the popup.
                popupWindow.dismiss();
                break;
            case R.id.ll_qqkj:
                ShareToQQ shareToQzone = new ShareToQQ(getActivity(), qqShareListener);
                shareToQzone.shareQZone();
                popupWindow.dismiss();
                break;
            case R.id.ll_wechat:
                ShareToWeChat shareToWeChat = new ShareToWeChat(getActivity(), bitmap);
                shareToWeChat.share2Wx(true);
                popupWindow.dismiss();
                break;
            case R.id.ll_wechat_friend:
                ShareToWeChat shareToWeChatfriend = new ShareToWeChat(getActivity(), bitmap);
                shareToWeChatfriend.share2Wx(false);
                popupWindow.dismiss();
                break;
            case R.id.xiangqing_temperature:
                //监听温度
                Intent intent1 = new Intent(getActivity(), TemperatureActivity.class);
                // The city code is always passed, while visibility is passed only when realtime
                // holds it; otherwise the catch just logs.
                intent1.putExtra("citycode", getCitycode());
                try {
                    intent1.putExtra("visibility", realtime.getString("visibility"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.life_bottomin, R.anim.life_bottomout);
                break;
            case R.id.xiangqing_temperature_alert:
                // With more than one alert, AlertActivity receives the whole JSON. With exactly
                // one, its title, formatted date, icon URL and content are packed into JSON,
                // URL-encoded as UTF-8 and passed as the "v" parameter of the web page.
                if (alert.length() > 1) {
                    Intent ii = new Intent(getActivity(), AlertActivity.class);
                    ii.putExtra("alert", lifejson);
                    startActivity(ii);
                    getActivity().overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                } else {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // shortDateTime3 reformats the yyyyMMddHHmmss publish time as yyyy-MM-dd
                        // HH:mm:ss, and returns "" if it cannot parse it.
                        String date = shortDateTime3(alertDate);
                        jsonObject.put("title", alertTitle);
                        jsonObject.put("date", date);
                        //图标
                        jsonObject.put("icon", "http://m.weather-service.example/qxapp/mui/images/warning/" + alerticon);
                        jsonObject.put("content", alertcontent);
                        String jsons = URLEncoder.encode(jsonObject.toString(), "utf-8");

                        TqAppInit.launchWebView("http://m.weather-service.example/qxapp/mui/yuJingChaKan.html?v="+jsons);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;
            case R.id.xiangqing_life:
                Intent intent2 = new Intent(getActivity(), LifeActivity.class);
                intent2.putExtra("life", lifejson);
                startActivity(intent2);
                getActivity().overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;

            case R.id.ll_xiangqing_xila15:
                // Does nothing until a parse has filled daily.
                if (!inited || daily == null) return;
                //预报信息
                if (yubao == 1) {
                    tv_xiangqing_xiala15.setText("收起");
                    listview_xiangqing_15day.setVisibility(View.VISIBLE);

                    List<Map<String, Object>> lp = new ArrayList<Map<String, Object>>();
                    // Starts at index 3 because the first three days already have their own rows.
                    // Each entry becomes a map with its date shortened to MM-dd, and an entry that
                    // fails conversion is skipped on its own.
                    for (int i = 3; i < daily.length(); i++) {
                        try {
                            Map<String, Object> oo = JsonUtils.getMapObj(daily.get(i).toString());
                            String str = shortDate(oo.get("date").toString());
                            oo.put("date", str);
                            lp.add(oo);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter is rebuilt from daily on each expand, so it reflects the latest
                    // parse.
                    listview_xiangqing_15day.setAdapter(new XiangQing15Adapter(lp, getActivity()));

                    img_xiangqing_xila15.setImageDrawable(getResources().getDrawable(R.drawable.shangla2));
                    yubao = 0;
                } else if (yubao == 0) {
                    tv_xiangqing_xiala15.setText("未来15天天气预报");
                    listview_xiangqing_15day.setVisibility(View.GONE);
                    img_xiangqing_xila15.setImageDrawable(getResources().getDrawable(R.drawable.xiala2));
                    yubao = 1;
                }
        }

    }

    /**
     * Shows a Toast for cancel, success or failure. The same listener is used for both QQ share
     * options and for results forwarded from onActivityResult.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results from the share activity to the Tencent SDK, which then calls
        // qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }

    private void popuWindow() {
        // The popup is as wide as the screen and a quarter of that tall, for example 1080 pixels
        // wide gives 270 pixels high.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：480px）
        getActivity().getWindowManager().getDefaultDisplay().getHeight();
        View view = View.inflate(getActivity(), R.layout.view_pop, null);
        view.setBackgroundResource(R.drawable.shape_bg_popuwindow);
        view.getBackground().setAlpha(250);
        LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout ll_qqkj = (LinearLayout) view.findViewById(R.id.ll_qqkj);
        LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        LinearLayout ll_wechat_friend = (LinearLayout) view.findViewById(R.id.ll_wechat_friend);
        ll_qq.setOnClickListener(this);
        ll_qqkj.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_wechat_friend.setOnClickListener(this);
        // Setting a background drawable, outside-touch and focus lets a tap outside the popup
        // dismiss it.
        popupWindow = new PopupWindow(view, screenWidth, screenWidth / 4, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the share icon, but shown at the bottom centre of its window.
        popupWindow.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void onScrollChange(PullableScrollView view, int x, int y, int oldx, int oldy) {
        // Broadcasts a "scroll" intent with log=1 on every scroll change, before the overlay alpha
        // is updated.
        Intent intent = new Intent();
        intent.putExtra("log", 1);
        intent.setAction("scroll");
        getActivity().sendBroadcast(intent);
        int height = ll_weathere.getBottom();
        if (y > 0 && y <= height) {
            // Alpha is 255 times the fraction of the weather panel's height scrolled past, and it
            // is applied only while it stays under 150. For example, with height 600, y=200 gives
            // 85, while y=400 gives 170, which is not applied, so the last value under 150
            // remains.
            float scale = (float) y / (float) height;
            float alpha = (255 * scale);
            if ((int) alpha < 150)
                ll_bgbgbg.getBackground().setAlpha((int) alpha);
        }

    }

    @Override
    public void onScrollBottomListener() {
        Intent intent = new Intent();
        intent.putExtra("log", 1);
        intent.setAction("scroll");
        getActivity().sendBroadcast(intent);

    }

    @Override
    public void onScrollTopListener() {
        Intent intent1 = new Intent();
        intent1.putExtra("log22", 2);
        intent1.setAction("scroll22");
        getActivity().sendBroadcast(intent1);
    }


    /**
     * Turns a yyyyMMdd date into MM-dd, for example a value ending in 0315 becomes "03-15". Any
     * parse failure quietly returns "".
     */
    static String shortDate(String str) {
        String srcFmt = "yyyyMMdd";
        String destfmt = "MM-dd";

        SimpleDateFormat fmt = new SimpleDateFormat(srcFmt);
        String s = "";
        try {
            Date d = fmt.parse(str);
            fmt.applyPattern(destfmt);
            s = fmt.format(d);

        } catch (Exception e) {
        }
        return s;
    }

    //未来24小时预报日期
    static String shortDateTime(String str) {
        String srcFmt = "yyyyMMddHH";
        String destfmt = "MM/dd HH时";

        SimpleDateFormat fmt = new SimpleDateFormat(srcFmt);
        String s = "";
        try {
            Date d = fmt.parse(str);
            fmt.applyPattern(destfmt);
            s = fmt.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    //未来24小时预报时间转换成时间戳
    static String shortTime(String str) {
        String srcFmt = "yyyyMMddHH";
        SimpleDateFormat fmt = new SimpleDateFormat(srcFmt);
        String s = "";
        try {
            Date d = fmt.parse(str);
            Long ds = d.getTime();
            s = ds + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    //逐小时实况时间格式
    static String shortDateTime2(String str) {
        String srcFmt = "yyyy-MM-dd HH:mm:ss";
        String destfmt = "MM/dd HH时";

        SimpleDateFormat fmt = new SimpleDateFormat(srcFmt);
        String s = "";
        try {
            Date d = fmt.parse(str);
            fmt.applyPattern(destfmt);
            s = fmt.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    //预警时间格式
    static String shortDateTime3(String str) {
        String srcFmt = "yyyyMMddHHmmss";
        String destfmt = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat fmt = new SimpleDateFormat(srcFmt);
        String s = "";
        try {
            Date d = fmt.parse(str);
            fmt.applyPattern(destfmt);
            s = fmt.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * 时间转换函数,将传入的UTC时间转化为对应timezone的时间.
     *
     * @param srcTime 时间的格式 yyyyMMddHHmmss,源格式时间认定为UTC时间.
     * @return 返回转化后的时间,格式为 yyyy-MM-dd HH:mm.
     * srcTime 为空时返回当前时间(目标时区), 格式不对时返回当前时间(系统默认时区).
     */
    public String converTime(String srcTime, TimeZone timezone) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat dspFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long result_time;
        String convertTime;
        if (srcTime == null) {
            result_time = System.currentTimeMillis();
        } else {
            try {
                // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so either way
                // the source time is read as UTC.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00"));//确定源时间的时区
                Date result_date = sdf.parse(srcTime);
                result_time = result_date.getTime();
            } catch (Exception e) {
                result_time = System.currentTimeMillis();
                dspFmt.setTimeZone(TimeZone.getDefault());//源时间格式错误时返回系统时间
                convertTime = dspFmt.format(result_time);
                return convertTime;
            }

        }
        dspFmt.setTimeZone(timezone);//将时间转换成目标时区的时间
        convertTime = dspFmt.format(result_time);
        return convertTime;


    }
//下拉刷新

    Boolean isRefreshSuccsess = false;
    /**
     * Runs for 10 seconds. Its ticks do nothing; onFinish closes the pull indicator with failure
     * state 1 unless a successful refresh arrived first.
     */
    CountDownTimer timer = new CountDownTimer(10000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (!isRefreshSuccsess) {
                pullToRefresh.refreshFinish(1);
            }
            isRefreshSuccsess = false;
        }
    };

    //更新视图
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @SuppressLint("HandlerLeak")
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    isRefresh = false;
                    isOne = false;
                    pullToRefresh = pullToRefreshLayout;
                    act.initData();

                    tv_xiangqing_xiala15.setText("未来15天天气");
                    listview_xiangqing_15day.setVisibility(View.GONE);
                    img_xiangqing_xila15.setImageDrawable(getResources().getDrawable(R.drawable.xiala2));
                    yubao = 1;


                    timer.start();


                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 告诉控件加载完毕
                    pullToRefreshLayout.loadmoreFinish(0);

                }
            }.sendEmptyMessageDelayed(0, 5000);


        }


    }

    private List<String> list24 = new ArrayList<String>();
    private List<String> list24yytemmax = new ArrayList<String>();//最高温
    private List<String> list24yytemmin = new ArrayList<String>();//最低温
    /**
     * Hourly entries rebuilt by each parse, with observations first and then future forecast
     * hours, and handed to XiangQingLineFragment.
     */
    private List<WeatherDailyModel> list24yytem = new ArrayList<WeatherDailyModel>();//具体详细信息
    /**
     * Daily forecasts from the last parse. The three day rows use indexes 0 to 2, and the
     * expandable list uses the rest.
     */
    private JSONArray daily;
    //是否已初始化
    private boolean inited = true;
}
