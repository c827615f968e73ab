/*
 * Robolectric tests of MainActivity's frame: the bottom tabs that swap the fragment in
 * fragment_main, pages restored when the activity is recreated, the update dialog, the GPS hint
 * popup and the back-twice exit. After recreate() the old reference is stale, so the new window is
 * reached through the static MainActivity.activity. StandInServer.version is raised for one test
 * and restored in finally.
 */
package com.zy.tqapp;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zy.tqapp.fragment.MoreFragment;
import com.zy.tqapp.fragment.SheZhiFragment;
import com.zy.tqapp.fragment.ShouYeFragment11;
import com.zy.tqapp.fragment.ZhouBianFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainWindowTest extends AppTest {

    /** The four tabs switch the fragments (气象产品 hides the tab bar); a window made anew (rotation) restores its pages. */
    @Test
    public void tabsSwitchPages() {
        // the current background: no download is under way (and no bg.reload to the old window's pages) as the window is made anew
        app().getSharedPreferences("setting", 0).edit().putString("bkimg", StandInServer.bkimg).commit();
        MainActivity main = launch();
        // Before any click, the first entry of main.fragments must be the fragment in
        // fragment_main.
        assertSame(main.fragments.get(0), main.getSupportFragmentManager().findFragmentById(R.id.fragment_main));
        main.recreate();
        ShadowLooper.idleMainLooper();
        main = MainActivity.activity;
        // Tabs and expected fragment classes are paired by index; rd4 comes last because the tab
        // bar is checked as hidden only while 气象产品 is open.
        int[] tabs = {R.id.rd2_main, R.id.rd3_main, R.id.rd1_main, R.id.rd4_main};
        Class<?>[] pages = {ZhouBianFragment.class, SheZhiFragment.class, ShouYeFragment11.class, MoreFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], main.getSupportFragmentManager().findFragmentById(R.id.fragment_main).getClass());
        }
        assertEquals(View.GONE, main.findViewById(R.id.radioGroup_main).getVisibility());
        main.recreate();
        ShadowLooper.idleMainLooper();
        // Recreated while the rd4 page is open, the window comes back with ShouYeFragment11 in
        // fragment_main.
        assertEquals(ShouYeFragment11.class, MainActivity.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main).getClass());
    }

    /** A newer version offers the update, GPS off pops the hint to the location settings, back twice leaves. */
    @Test
    public void updateDialogGpsPopupAndBackTwiceLeaves() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before launch, so the hint popup can appear once the window gains
        // focus.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Version 2 is newer than the installed 1.0, so launching offers the update; it is reset
        // as soon as the dialog exists.
        StandInServer.version = 2;
        MainActivity main;
        try {
            main = launch();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            StandInServer.version = 1;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("气象博士当前版本为1.0,有新版本2.0，是否更新？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Focus is given by hand, and the popup appears only after 500 ms of looper time.
        main.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.pop_gps).performClick();
        // pop_gps must start the location source settings; after 3 more seconds the popup has
        // closed by itself.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(popup.isShowing());

        // The first back press only shows the toast, and the window must not be finishing until a
        // second press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出气象博士", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
