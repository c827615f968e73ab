/*
 * Robolectric tests of the settings tab (rd3): each entry opens its screen, and the version check
 * offers and downloads a newer version. TqAppInit.updateChecker reports through a Handler message,
 * with what 0 and the new version in obj when the server's version is higher, and what 1 when it
 * is the same or lower. TqAppInit.installApk starts the package installer only when the file
 * exists and its package name and signatures match the installed app. StandInServer.version is
 * changed within try blocks and set back to 1 in finally.
 */
package com.zy.tqapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.zy.tqapp.activity.FunctionActivity;
import com.zy.tqapp.activity.LoginActivity;
import com.zy.tqapp.activity.NewsAlertActivity;
import com.zy.tqapp.activity.NotifyAlertActivity;
import com.zy.tqapp.activity.RoadActivity;
import com.zy.tqapp.activity.TempurtureDanWeiActivity;
import com.zy.tqapp.activity.WebViewActivity;
import com.zy.tqapp.activity.WindDanWeiActivity;
import com.zy.tqapp.utils.EzUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void settingsOpenTheirScreensAndCheckForUpdates() {
        MainActivity main = launch();
        main.findViewById(R.id.rd3_main).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("注册/登录", text(main, R.id.zuclogin));
        // Entries and expected screens are paired by index, and each click must start its screen;
        // screen ends as the WebViewActivity opened from updpwn.
        int[] entries = {R.id.ll_login, R.id.setting_newsAlert, R.id.setting_notify, R.id.setting_function, R.id.user_back,
                R.id.temperture_danwei, R.id.wind_danwei, R.id.updpwn};
        Class<?>[] screens = {LoginActivity.class, NewsAlertActivity.class, NotifyAlertActivity.class, FunctionActivity.class,
                RoadActivity.class, TempurtureDanWeiActivity.class, WindDanWeiActivity.class, WebViewActivity.class};
        Activity screen = null;
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            screen = follow(screens[i].asSubclass(Activity.class));
        }
        WebView about = (WebView) screen.findViewById(R.id.webView11);
        // The about page must load this address in webView11.
        assertEquals("http://weather-app.example/qxapp/aboutus.html", shadowOf(about).getLastLoadedUrl());

        // The count is taken before the click, so the wait ends only on a toast this check
        // produced.
        int shown = ShadowToast.shownToastCount();
        main.findViewById(R.id.checkversion).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("当前版本为最新版本:1.0", ShadowToast.getTextOfLatestToast());
        StandInServer.version = 2;
        try {
            main.findViewById(R.id.checkversion).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("气象博士当前版本为1.0,有新版本2.0，是否更新？", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
            // Storage is mounted before accepting the offer, so the download is attempted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            // The download ends in the failure toast: the progress bar must have a max above 1000
            // and be full, the dialog must be closed, and no install screen may start.
            waitFor(() -> "文件下载失败了~".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("文件下载失败了~", ShadowToast.getTextOfLatestToast());
            assertTrue(progress.getMax() > 1000);
            assertEquals(progress.getMax(), progress.getProgress());
            assertFalse(progress.isShowing());
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            StandInServer.version = 1;
        }
    }

    @Test
    public void versionCheckTellsANewerVersionFromTheLatest() throws Exception {
        launch();
        // Version 1 equals the installed 1.0, which gives what 1.
        assertEquals(1, check().what);
        StandInServer.version = 2;
        try {
            Message newer = check();
            assertEquals(0, newer.what);
            assertEquals("2.0", ((JSONObject) newer.obj).getString("text"));
            // Version 0 is older than the installed one and must also give what 1, so only a
            // strictly newer version gives 0.
            StandInServer.version = 0;
            assertEquals(1, check().what);
        } finally {
            StandInServer.version = 1;
        }
    }

    @Test
    public void installTakesOnlyThisAppSignedWithItsOwnKey() throws Exception {
        launch();
        freshFileProvider();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An empty file is enough, since the archive info is set on the shadow package manager by
        // path.
        File apk = new File(EzUtil.getAppSdPath(), "tqapp.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        // Two distinct signatures; own is made the installed app's signature.
        Signature own = new Signature("0a0b0c"), foreign = new Signature("0d0e0f");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{own};
        // Only the same package signed with own installs; a foreign signature, another package
        // name, no signature or a deleted file must not start the installer.
        assertTrue(installs(pm, apk, "com.zy.tqapp", own));
        assertFalse(installs(pm, apk, "com.zy.tqapp", foreign));
        assertFalse(installs(pm, apk, "com.other.app", own));
        assertFalse(installs(pm, apk, "com.zy.tqapp"));
        assertTrue(apk.delete());
        assertFalse(installs(pm, apk, "com.zy.tqapp", own));
    }

    /** FileProvider keeps the first test's storage roots in a static cache, but each test has storage of its own. */
    static void freshFileProvider() throws Exception {
        // sCache is a private static field, so it is reached by reflection and cleared in place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The handler is created on the test's main thread, and waitFor drives its looper until a
     * message arrives.
     */
    static Message check() {
        final Message[] got = new Message[1];
        TqAppInit.updateChecker(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original after
                // handleMessage returns; the one-element array lets the anonymous class hand the
                // copy out.
                got[0] = Message.obtain(msg);
            }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /**
     * Sets the archive info for this path, then calls installApk. The result is true only if an
     * activity was started with the package-archive MIME type; getNextStartedActivity removes the
     * intent it returns, so each call sees only the activity started by its own installApk.
     */
    static boolean installs(ShadowPackageManager pm, File apk, String packageName, Signature... signatures) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = signatures;
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        TqAppInit.installApk(apk);
        Intent install = shadowOf(app()).getNextStartedActivity();
        return install != null && "application/vnd.android.package-archive".equals(install.getType());
    }
}
