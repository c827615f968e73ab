/*
 * Splash screen that grows the logo over two seconds, can show a cached background image, and
 * after a delay moves on. Startup waits on runtime permissions: onStart either requests them or
 * initializes the app and schedules message 0, and onRequestPermissionsResult does the same once
 * every result is a grant. onStop cancels the pending message, so leaving the screen stops the
 * jump. The handler opens the weather alert when a push result was received, otherwise the guide
 * slides on first run or the main screen afterwards, and then finishes.
 */
package com.zy.tqapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.zy.tqapp.MainActivity;
import com.zy.tqapp.R;
import com.zy.tqapp.TqAppInit;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SplashActivity extends AppCompatActivity {
    private SharedPreferences sp;
    /**
     * Set in onCreate from the push SDK; a non-null result selects the alert route in the handler.
     */
    XGPushClickedResult message;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (message != null) {
                message.getCustomContent();
                Intent intent = new Intent(SplashActivity.this, WeatherAlertActivity.class);
                // The extra is one comma-joined string: title, content, and the current time as
                // yyyy-MM-dd HH:mm:ss.
                intent.putExtra("notify", message.getTitle() + "," + message.getContent() + "," + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
                startActivity(intent);
            } else {
                SharedPreferences setting = getSharedPreferences("tianqi1", MODE_PRIVATE);
                // Defaults to true, so a missing flag counts as a first run; it is cleared before
                // SlideActivity opens, so the guide shows once.
                Boolean user_first = setting.getBoolean("FIRST", true);
                if (user_first) { // 第一次 判断引导页面
                    setting.edit().putBoolean("FIRST", false).commit();
                    startActivity(new Intent(SplashActivity.this, SlideActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                overridePendingTransition(R.anim.leftin, R.anim.leftout);
            }
            // Finishes on both routes so Back does not return to the splash.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView imageView = (ImageView) findViewById(R.id.image_splash_icon);
        AnimationSet animationSet = new AnimationSet(true);
        // Scales from 0 to 1 on both axes around the top-left corner, since no pivot is given.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
        scaleAnimation.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);
        imageView.startAnimation(animationSet);
        //信鸽推送-通知回调
        message = XGPushManager.onActivityStarted(this);
        sp = getSharedPreferences("setting", MODE_PRIVATE);
        String bkimg = sp.getString("bkimg", "");
        if (!"".equals(bkimg)) {
            // Path is <external cache>/bg/nav_<bkimg>, e.g. bkimg "3" gives .../bg/nav_3; the
            // image is used only if that file exists.
            String bgFileName = String.format("%s/%s/%s_%s", getExternalCacheDir().getAbsolutePath(), "bg", "nav", bkimg);
            File fbg = new File(bgFileName);
            if (fbg.exists()) {
                ImageView bgImgView = (ImageView) findViewById(R.id.image_splash);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4, halving the bitmap's memory and
                // dropping alpha.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                try {
                    FileInputStream in = new FileInputStream(fbg);
                    Bitmap bm = BitmapFactory.decodeStream(in, null, opt);
                    in.close();
                    bgImgView.setImageBitmap(bm);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Below API 23 permissions come with the install, so initialization starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Asks for all five together with request code 1, even if only some are missing.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else { //如果有权限就直接初始化
                TqAppInit.init(this);
                // This branch runs on every onStart, so coming back to the screen runs init again
                // before the 3 s wait restarts.
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        } else {
            TqAppInit.init(this);
            handler.sendEmptyMessageDelayed(0, 3000);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        //离开或返回键时取消跳转，回到此页时onStart重新计时
        handler.removeMessages(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int per = 0;
        if (grantResults.length == 0) {//请求被取消，按拒绝处理
            grantResults = new int[]{PackageManager.PERMISSION_DENIED};
        }
        // Counts grants; per reaches grantResults.length only on the last entry, e.g. five grants
        // raise it to 5 on the fifth. Any denial shows the toast, finishes the activity and stops
        // the loop.
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "无法获取应用运行所需的权限，将终止运行。", Toast.LENGTH_LONG).show();
                finish();
                break;
            } else {
                per += 1;
                if (per == grantResults.length) {//如果用户授予了所有权限
                    TqAppInit.init(this);
                    // Waits 1 s here against 3 s in onStart.
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
