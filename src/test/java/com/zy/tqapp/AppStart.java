/*
 * Walks the app from SplashActivity through the guide to the home page under Robolectric with
 * native graphics. It saves a PNG of each screen under target/screens and prints the home page's
 * city, temperature and weather. The test starts StandInServer and grants the permissions itself,
 * and stops the server at the end.
 */
package com.zy.tqapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zy.tqapp.activity.SlideActivity;
import com.zy.tqapp.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The start command (mvn test -Dtest=AppStart): the app from SplashActivity to the home page, a PNG of each screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save(Robolectric.buildActivity(SplashActivity.class).setup().get(), "1-splash");
        // Three seconds of looper time let the splash start the next activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity slide = follow(SlideActivity.class);
        save(slide, "2-guide");
        ((ViewPager) slide.findViewById(R.id.viewpager_slide)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        save(slide, "3-guide-last");
        slide.findViewById(R.id.slide_enter).performClick();
        final MainActivity main = follow(MainActivity.class);
        // The home page fills in its data asynchronously, so the screenshot waits for the
        // temperature.
        waitFor(() -> text(main, R.id.xiangqing_temperature).length() > 0);
        save(main, "4-home");
        System.out.println("城市: " + text(main, R.id.shouye_tv_city) + "  温度: " + text(main, R.id.xiangqing_temperature)
                + "  天气: " + text(main, R.id.xiangqing_today_weather));
        StandInServer.stop();
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so each side is at least 1 pixel even for a view that
        // was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
