package com.zy.tqapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zy.tqapp.activity.SlideActivity;
import com.zy.tqapp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The host's part of a start: the stand-in server, the permissions, SplashActivity, then the app goes its own way. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, "1-splash");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity slide = follow(app, SlideActivity.class);
        save(slide, "2-guide");
        ViewPager pager = (ViewPager) slide.findViewById(R.id.viewpager_slide);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        save(slide, "3-guide-last");
        slide.findViewById(R.id.slide_enter).performClick();
        MainActivity main = follow(app, MainActivity.class);
        final TextView temperature = (TextView) main.findViewById(R.id.xiangqing_temperature);
        waitFor(new Check() {
            public boolean done() {
                return temperature != null && temperature.getText().length() > 0;
            }
        });
        save(main, "4-home");
        TextView city = (TextView) main.findViewById(R.id.shouye_tv_city);
        TextView weather = (TextView) main.findViewById(R.id.xiangqing_today_weather);
        System.out.println("城市: " + city.getText() + "  温度: " + temperature.getText() + "  天气: " + weather.getText());
        StandInServer.stop();
    }

    interface Check {
        boolean done();
    }

    /** Runs the main looper, and what the app's threads post to it, until the check holds (20 s at most). */
    static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!check.done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the app asked for last, as Android would. */
    static <T extends Activity> T follow(Application app, Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
