/*
 * Covers app start-up under Robolectric. The first test runs SplashActivity twice. With one of its
 * five permissions refused, it shows a toast, finishes and starts nothing even after three seconds
 * of looper time. With all five granted, the guide follows within a second; on the guide each of
 * two GIF views must hold a drawable again after AccountTest.backTo, and the main window then
 * shows 郑州. The second test delivers a push, checks the one notification and its tap intent,
 * replays that intent into a new splash and checks the alert screen, which only the back key
 * closes, leading to main.
 */
package com.zy.tqapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.tencent.android.tpush.XGPushManager;
import com.zy.tqapp.activity.SlideActivity;
import com.zy.tqapp.activity.SplashActivity;
import com.zy.tqapp.activity.WeatherAlertActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * Short names keep each result array aligned, slot by slot, with the five requested
     * permissions.
     */
    private static final int DENIED = PackageManager.PERMISSION_DENIED, GRANTED = PackageManager.PERMISSION_GRANTED;

    /** Permissions refused end the app; granted: the guide on a first run, else the main window. */
    @Test
    public void splashAsksPermissionsThenGuideOnFirstRunElseMain() {
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(refused).getLastRequestedPermission().requestedPermissions;
        assertEquals(5, asked.length);
        // Robolectric records the system permission dialog as a started activity with this action;
        // reading it also takes it off the queue, so the later null check sees only what the
        // splash itself starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app()).getNextStartedActivity().getAction());
        // Only the second of the five is denied, and that single denial is enough for the refusal
        // toast and finish.
        refused.onRequestPermissionsResult(1, asked, new int[]{GRANTED, DENIED, GRANTED, GRANTED, GRANTED});
        assertEquals("无法获取应用运行所需的权限，将终止运行。", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        // Three seconds of looper time let any delayed start run; a null next activity shows that
        // the refusal path starts nothing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(app()).getNextStartedActivity());

        SplashActivity granted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Drops this splash's own permission-dialog intent, so the guide is the next started
        // activity.
        shadowOf(app()).getNextStartedActivity();
        granted.onRequestPermissionsResult(1, asked, new int[]{GRANTED, GRANTED, GRANTED, GRANTED, GRANTED});
        // One second of looper time is what the test allows for the splash's move to the guide.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SlideActivity guide = follow(SlideActivity.class);
        assertTrue(granted.isFinishing());
        // Each GIF view must first get a drawable, then get one again after the step back, and
        // still have it at the end.
        for (int id : new int[]{R.id.imga, R.id.imgc}) {
            ImageView gif = (ImageView) guide.findViewById(id);
            waitFor(() -> gif.getDrawable() != null);
            AccountTest.backTo(guide);
            waitFor(() -> gif.getDrawable() != null);
            assertNotNull(gif.getDrawable());
        }

        MainActivity main = launch();
        assertEquals("郑州", text(main, R.id.shouye_tv_city));
    }

    /** An arriving push is shown; its tap starts the splash, which opens the alert screen; back goes to main. */
    @Test
    public void pushIsShownAndItsTapOpensTheAlertScreen() {
        launch();
        // deliver hands the message to any notification callback the app registered, else the stub
        // posts it itself; either way exactly one notification must result.
        XGPushManager.deliver(app(), "暴雨蓝色预警", "郑州市气象台发布暴雨蓝色预警信号", "{}");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("暴雨蓝色预警", n.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent reads the intent inside the PendingIntent without sending it; it has to
        // target the splash so a tap goes through start-up.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        // Replaying the tap intent gives the splash the push extras, and three seconds let it move
        // on to the alert screen.
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        WeatherAlertActivity alert = follow(WeatherAlertActivity.class);
        assertEquals("暴雨蓝色预警", text(alert, R.id.notify_title));
        assertEquals("郑州市气象台发布暴雨蓝色预警信号", text(alert, R.id.notify_content));
        // The time must be a four-digit year, then month, day, hour, minute and second, each two
        // digits.
        assertTrue(text(alert, R.id.notify_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A key other than back, such as volume up, must leave the alert open.
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(alert.isFinishing());
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(alert.isFinishing());
        follow(MainActivity.class);
    }
}
