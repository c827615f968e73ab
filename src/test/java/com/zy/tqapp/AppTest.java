package com.zy.tqapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zy.tqapp.activity.SlideActivity;
import com.zy.tqapp.activity.SplashActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the host does for the app: the stand-in server, the permissions, the start from SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Starts the app as a user does, through the guide on a first run, and waits for the home page's data. */
    public static MainActivity launch() {
        StandInServer.start();
        // Granted up front so device id, location and storage calls go ahead without prompts.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash hands over after a delay; 3 s of looper time lets it start the next activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // peek leaves the intent queued for follow(), which takes it.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        // The guide appears only on a first run; otherwise the splash goes straight to
        // MainActivity.
        if (next != null && SlideActivity.class.getName().equals(next.getComponent().getClassName())) {
            follow(SlideActivity.class).findViewById(R.id.slide_enter).performClick();
        }
        final MainActivity main = follow(MainActivity.class);
        waitFor(() -> text(main, R.id.xiangqing_temperature).length() > 0);
        return main;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // A missing view gives "", so length checks inside waitFor keep waiting instead of
        // throwing.
        return view == null ? "" : view.getText().toString();
    }

    /** Runs the main looper, and what the app's threads post to it, until the check holds (20 s at most). */
    public static void waitFor(BooleanSupplier check) {
        // Wall-clock time, since background threads need real time to post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!check.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // The sleep gives other threads time to post; idling the looper alone would spin.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A timeout throws nothing; the caller's next assertion reports it. This also runs tasks
        // posted after the check passed.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the app asked for last, as Android would. */
    public static <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity removes the intent, so each started activity can be followed
        // once.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built with the app's own intent so its extras reach the new activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
