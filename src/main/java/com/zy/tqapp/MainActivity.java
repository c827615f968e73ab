/*
 * Hosts the bottom tab bar and swaps three prebuilt fragments, plus a freshly built more page,
 * into one container. On creation it builds the fragments and starts a background login request,
 * whose reply is parsed on the main thread into stored user info. It then shows the first fragment
 * and asks the init helper for a version check; the reply either offers an update or refreshes the
 * background images. After the first window focus it warns once if GPS is off, and onResume tints
 * the tab bar by time of day. The back key walks the more page's web view history and needs two
 * presses within two seconds to finish.
 */
package com.zy.tqapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.tqapp.bean.ChangeListener;
import com.zy.tqapp.db.DBManager;
import com.zy.tqapp.fragment.MoreFragment;
import com.zy.tqapp.fragment.SheZhiFragment;
import com.zy.tqapp.fragment.ShouYeFragment11;
import com.zy.tqapp.fragment.ZhouBianFragment;
import com.zy.tqapp.utils.DownLoadPic;
import com.zy.tqapp.utils.EzUtil;
import com.zy.tqapp.utils.FileUtil;
import com.zy.tqapp.utils.HttpClient;
import com.zy.tqapp.utils.LoginUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * @descprition 首页
 *
 * */
public class MainActivity extends AppCompatActivity implements ChangeListener {
    /**
     * Set to this instance in onCreate so code without a reference can reach the activity. It
     * holds the most recently created instance.
     */
    public static MainActivity activity;
    private static final String TAG = MainActivity.class.getName();

    WebView webView;
    MoreFragment moreFragment;
    RadioGroup radioGroup;

    Fragment newFragment;
    List<Fragment> fragments = new ArrayList<>();
    RadioButton radioButton;
    /**
     * Static copy of the more tab's button, set in onCreate right after radioButton.
     */
    public static RadioButton rb;

    private SharedPreferences sp;

    /**
     * Static so that the static timer below can dismiss it. popuWindow assigns it before it starts
     * that timer.
     */
    static PopupWindow popupWindow;
    //3秒后自动关闭GPS提示弹框
    static CountDownTimer timer = new CountDownTimer(3000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Dismisses the popup from the latest popuWindow call. The 10 ms ticks do nothing, so
            // only this end, 3000 ms after start, has an effect.
            popupWindow.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private "setting" preferences. The background check reads and writes its bkimg key here.
        this.sp = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_main);
        activity = this;
        // initData must fill the fragment list before the replace below reads index 0. getData
        // only starts a thread, so the login finishes later.
        initData();
        getData();
        //默认启动的fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragments.get(0)).commit();
        radioButton = (RadioButton) findViewById(R.id.rd4_main);
        rb = radioButton;
        // initView sets radioGroup, which onResume and onKeyDown use after this point.
        initView();

        //刷新全国城市信息
        TqAppInit.refreshCitys();
        //更新检查
        TqAppInit.updateChecker(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 0 carries a version object and leads to the update offer. Any other what
                // carries an object whose url and bkimg fields drive the background image check.
                if (msg.what == 0) {
                    final JSONObject version = (JSONObject) msg.obj;
                    if (version != null) {
                        Dialog alertDialog = null;
                        try {
                            // The message joins the current version name with the new version's
                            // text field. A missing text field throws JSONException here.
                            alertDialog = new AlertDialog.Builder(MainActivity.this).
                                    setTitle("版本提示").
                                    setMessage(getString(R.string.app_name) + "当前版本为" + TqAppInit.getVersionName() + ",有新版本" + version.getString("text") + "，是否更新？").
                                    setIcon(R.mipmap.ic_launcher).
                                    setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //把自己中的数据库复制过去
                                            DBManager dbManager = new DBManager(MainActivity.this);
                                            // The database file is copied before the APK download
                                            // starts.
                                            dbManager.copyDBFile();
                                            TqAppInit.downLoadApk(version, MainActivity.this);
                                        }
                                    }).
                                            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).
                                            create();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        alertDialog.show();
                    }
                } else {
                    // 检查背景图是否有更新，需要时下载新的背景图
                    try {
                        JSONObject msgObj = (JSONObject)msg.obj;
                        String bkimg = sp.getString("bkimg", "");
                        String url = msgObj.getString("url");

                        // Keeps the url up to and including its last slash, giving the folder the
                        // images are fetched from; for example a/b/app.apk gives a/b/.
                        String server = url.substring(0, url.lastIndexOf("/") + 1);
                        String newBkImg = msgObj.getString("bkimg");
                        if (newBkImg == null) {
                            newBkImg = "";
                        }
                        final String newBgName = newBkImg;
                        // Nothing happens when the stored name already matches the new one.
                        if (! bkimg.equals(newBkImg)) {
                            // need download
                            List<String> urls = new ArrayList<>();
                            List<String> names = new ArrayList<>();
                            // Images go to a bg folder under the external cache directory.
                            String dstDir = String.format("%s/%s/", getExternalCacheDir(), "bg");
                            // need download file: nav_xxx, day_xxx, ngt_xxx
                            String navImg = String.format("%s_%s", "nav", newBkImg);
                            String dayImg = String.format("%s_%s", "day", newBkImg);
                            String ngtImg = String.format("%s_%s", "ngt", newBkImg);
                            // Each prefixed name is queued only if the file is not already in the
                            // folder; for bkimg x.png these are nav_x.png, day_x.png and
                            // ngt_x.png. Adding to urls and names together keeps the two lists
                            // index-aligned.
                            if (! FileUtil.exists(dstDir + navImg)) {
                                urls.add(server + navImg);
                                names.add(navImg);
                            }
                            if (! FileUtil.exists(dstDir + dayImg)) {
                                urls.add(server + dayImg);
                                names.add(dayImg);
                            }
                            if (! FileUtil.exists(dstDir + ngtImg)) {
                                urls.add(server + ngtImg);
                                names.add(ngtImg);
                            }
                            if (urls.size() > 0) {
                                DownLoadPic.download(urls, names, dstDir, new DownLoadPic.Callback() {
                                    // Counts failed files across the onDoneOne calls, so that
                                    // onStop can tell whether every file arrived.
                                    private int errorCount = 0;

                                    @Override
                                    public void onStart() {
                                        Log.d(TAG, "start download backimg");
                                    }

                                    @Override
                                    public void onDoneOne(String fname, boolean isSuccess, Throwable throwable) {
                                        Log.d(TAG, "download file:" + fname);
                                        if (throwable != null) {
                                            Log.e(TAG, "exception:", throwable);
                                        }
                                        if (! isSuccess) {
                                            ++ errorCount;
                                        }
                                    }

                                    @Override
                                    public void onStop() {
                                        Log.d(TAG, "stop download backimg");
                                        // The new name is saved only when no file failed, so a
                                        // partly failed set is retried on the next check. The
                                        // reload broadcast goes out either way.
                                        if (errorCount == 0) {
                                            sp.edit().putString("bkimg", newBgName).commit();
                                        }
                                        // Broadcast with the bg category and the new name in the
                                        // bkimg extra, for any receiver that redraws backgrounds.
                                        Intent intent = new Intent("com.zy.tqapp.bg.reload");
                                        intent.addCategory("com.zy.tqapp.bg");
                                        intent.putExtra("bkimg", newBgName);
                                        sendBroadcast(intent);
                                    }
                                });
                            } else {
                                // All three files already exist, so the name is saved and the
                                // reload broadcast is sent at once.
                                sp.edit().putString("bkimg", newBkImg).commit();
                                Intent intent = new Intent("com.zy.tqapp.bg.reload");
                                intent.addCategory("com.zy.tqapp.bg");
                                intent.putExtra("bkimg", newBkImg);
                                sendBroadcast(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initData() {
        // This order fixes the tab mapping: index 0 is the first tab, 1 the second and 2 the
        // third. The first fragment is also passed to EzUtil.setDetails.
        ShouYeFragment11 s=new ShouYeFragment11();
        fragments.add(s);
        fragments.add(new ZhouBianFragment());
        fragments.add(new SheZhiFragment());

        EzUtil.setDetails(s);

    }
    /*
    * 初始化GPS
    * */
    private void initGPS() {
        // Only the GPS provider is checked. If it is off, the popup appears 500 ms later through
        // mHandler.
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        //判断GPS模块是否开启，如果没有则弹框提示
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mHandler.postDelayed(mRunnable, 500);


        }
    }
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            popuWindow();
        }
    };
    /**
     * Makes onWindowFocusChanged run initGPS only on the first focus gain.
     */
    Boolean inited = false;
    /*
    * 提示弹框
    * */
    private void popuWindow() {
        //得到屏幕的宽高
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        View view = View.inflate(this,R.layout.pop_gps, null);

        TextView pop_gps = (TextView) view.findViewById(R.id.pop_gps);
        pop_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // onActivityResult forwards only request code 9999, so this request code 0 result
                // is ignored there.
                startActivityForResult(intent,0); //此为设置完成后返回到获取界面
            }
        });
        view.setBackgroundResource(R.drawable.shape_gps_popuwindow);
        // Alpha 220 out of 255 leaves the background slightly see-through.
        view.getBackground().setAlpha(220);
        // The size comes from the screen width alone; on a 1080 px wide screen the popup is 540 by
        // 154 px, since 1080/7 rounds down.
        popupWindow = new PopupWindow(view, screenWidth / 2, screenWidth / 7, true);

        //空的背景是为了点击返回键，PopupWindow消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //设置PopupWindow进入和退出动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Centred in the window that holds radioButton. The popup needs that window to be shown,
        // which the first-focus trigger ensures.
        popupWindow.showAtLocation(radioButton, Gravity.CENTER,0, 0);

        // The shared static timer dismisses this popup after 3 seconds.
        timer.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !inited){
            inited = true;
            initGPS();
        }
    }

    private void showPopupWindow(Context applicationContext) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        //根据时间设置栏目背景色
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Minutes since midnight: 8:00 gives 480 and 18:00 gives 1080. Both ends count as day, so
        // 18:00 is day while 18:01 (1081) is night.
        int minuteOfDay = hour * 60 + minute;
        if (minuteOfDay >= 480 && minuteOfDay <= 1080) {//8:00 18:00
            radioGroup.setBackgroundColor(0xff2961C0);//白天
        } else {
            radioGroup.setBackgroundColor(0xff24315D);//夜间
        }

    }

    private void parseJson(String json) {
        try {
            // Expects a retds object with an integer error. Error 0 means success and comes with a
            // user object holding phone, path, userGroupId, userGroup and registerDate strings.
            JSONObject jsonObject1 = (new JSONObject(json)).getJSONObject("retds");
            int code = jsonObject1.getInt("error");
            if (code == 0) {
                JSONObject user = jsonObject1.getJSONObject("user");

                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                // userpwd is not written on success, so the stored password stays as it was.
                LoginUtils.setuserInfo(this, "username", user.getString("phone"));
                LoginUtils.setuserInfo(this, "usericon", user.getString("path"));
                LoginUtils.setuserInfo(this, "userId", user.getString("userGroupId"));
                LoginUtils.setuserInfo(this, "userGroup", user.getString("userGroup"));
                LoginUtils.setuserInfo(this, "registerDate", user.getString("registerDate"));

            } else {
                // Any non-zero error clears every stored user field, the password included.
                LoginUtils.setuserInfo(this, "username", "");
                LoginUtils.setuserInfo(this, "usericon", "");
                LoginUtils.setuserInfo(this, "userpwd", "");
                LoginUtils.setuserInfo(this, "userId", "");
                LoginUtils.setuserInfo(this, "userGroup", "");
                LoginUtils.setuserInfo(this, "registerDate", "");
            }
        } catch (JSONException e) {
            // A malformed reply or a missing field is only logged. Fields written before the
            // failure stay written.
            e.printStackTrace();
        }
    }

    private void getData() {
        new Thread() {

            @Override
            public void run() {
                super.run();
                // Runs off the main thread. imei, lng, lat, mtype and mtVersion must all be in the
                // session, because toString on a missing value throws.
                String imei = HnWeatherApp.getSessionValue("imei").toString();

                JSONObject jsonObject = new JSONObject();
                // Request envelope: svc and method name the service call, attrs carries device
                // data, and args 0 to 2 hold the imei, the stored username and the stored
                // password.
                try {
                    jsonObject.put("svc", "com.eznext.qxapp.infs.IPn_UsrAuthSvc");
                    jsonObject.put("method", "userLogin");
                    JSONObject attrs = new JSONObject();
                    attrs.put("uid", imei);
                    attrs.put("imei", imei);
                    attrs.put("lng", HnWeatherApp.getSessionValue("lng").toString());
                    attrs.put("lat", HnWeatherApp.getSessionValue("lat").toString());
                    attrs.put("mtype", HnWeatherApp.getSessionValue("mtype").toString());
                    attrs.put("mtVersion", HnWeatherApp.getSessionValue("mtVersion").toString());
                    jsonObject.put("attrs", attrs);

                    JSONObject args = new JSONObject();
                    args.put("0", imei);
                    args.put("1", LoginUtils.getUserInfo(MainActivity.this, "username"));
                    args.put("2", LoginUtils.getUserInfo(MainActivity.this, "userpwd"));
                    jsonObject.put("args", args);
                } catch (Exception e) {
                }

                Map<String, String> map = new HashMap<>();
                map.put("#json", jsonObject.toString());
                // Sends the envelope as the #json parameter to server_base plus /qxapp/JsonGate. A
                // null reply sends no message and leaves the stored user info unchanged.
                String json = HttpClient.getUrl(getString(R.string.server_base) + "/qxapp/JsonGate", map);
                if (json != null) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = json;
                    // Passes the reply to handler so that parseJson, which shows a toast, runs on
                    // the main thread.
                    handler.sendMessage(message);

                }
            }
        }.start();


    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. It ignores what and treats obj as the reply string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            parseJson(json);
        }

    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
    }

    //初始化视图
    private void initView() {

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup_main);

        Rect frame = new Rect();
        radioGroup.getLocalVisibleRect(frame);
        int statusBarheight = frame.height();

        // UNSPECIFIED specs let the group report its natural size when measured.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //请求所做的操做，告知系统计算view的高宽
        radioGroup.measure(w, h);
        int height = radioGroup.getMeasuredHeight();
        int width = radioGroup.getMeasuredWidth();


        final RadioButton radioBtn4 = (RadioButton) findViewById(R.id.rd4_main);


        // Tabs 1, 2 and 3 show the matching prebuilt fragment and set the more button back to grey
        // text and its plain icon. The more tab hides the tab bar and shows a new MoreFragment
        // each time.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rd1_main:
                        //fragment的切换
                        radioBtn4.setTextColor(0xffCDCDCD);
                        radioBtn4.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.more), null, null);
                        MainActivity.this.newFragment = fragments.get(0);//首页
                        MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, newFragment).commit();
                        break;
                    case R.id.rd2_main:
                        radioBtn4.setTextColor(0xffCDCDCD);
                        radioBtn4.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.more), null, null);
                        MainActivity.this.newFragment = fragments.get(1);
                        MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, newFragment).commit();
                        break;
                    case R.id.rd4_main:
                        radioGroup.setVisibility(View.GONE);
                        moreFragment = new MoreFragment(MainActivity.this);
                        // Unchecking the more button lets a later tap on it fire this listener
                        // again.
                        radioBtn4.setChecked(false);
                        radioBtn4.setTextColor(0xffffffff);
                        radioBtn4.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.more1), null, null);
                        MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, moreFragment).commit();
                        break;
                    case R.id.rd3_main:
                        radioBtn4.setTextColor(0xffCDCDCD);
                        radioBtn4.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.more), null, null);
                        MainActivity.this.newFragment = fragments.get(2);
                        MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, newFragment).commit();
                        break;
                }
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The branch below depends on the checked button's label text, not its id.
        RadioButton radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        String rb = radioButton.getText().toString();
        // Only the back key's down event is handled and consumed; other keys go to the default
        // handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction() == KeyEvent.ACTION_DOWN) {
            if (rb.equals("气象产品")) {
                // webView comes from notifyChange, so the more page must have reported its web
                // view before this branch runs.
                if (webView.canGoBack()){
                    radioGroup.setVisibility(View.GONE);
                // Even with history left, the portal index page counts as the top, so back there
                // asks for exit instead of going back.
                if (webView.getUrl().equals("http://weather-portal.example/qxapp/mui/index.html")) {
                    // Two presses within 2000 ms finish the activity. exitTime starts at 0, so the
                    // first press always shows the toast; presses at t and t+1500 exit, while
                    // presses at t and t+2500 only show the toast twice.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出气象博士", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }else{
                    webView.goBack();
                }
                }else{
                    // With no history left, the tab bar is shown again before the exit check.
                    radioGroup.setVisibility(View.VISIBLE);
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出气象博士", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出气象博士", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9999 is forwarded to the more page.
        if (requestCode == 9999) {
            moreFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void notifyChange() {
        // Called through ChangeListener. Copies the more page's current web view for onKeyDown to
        // use.
        webView = moreFragment.webView;
    }

}
