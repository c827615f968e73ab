/*
 * Drives the main screen's share popup under Robolectric: share opens it from the detail button,
 * clicks one option and runs the queued main-looper work. With neither QQ nor WeChat installed,
 * each of the four options closes the popup with its "not installed" toast, yet a marked
 * screenshot is still written to external storage. Its size shows the screen and the bb2 mark
 * stacked one above the other. Once a QQ package is registered with the shadow package manager,
 * the QZone option starts an activity in QQ that carries the saved image's path.
 */
package com.zy.tqapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTest {

    /**
     * Fails at once if the popup is not showing before the click, and idles the main looper so
     * work posted by the click runs before the caller checks the toast; it returns the same popup
     * so callers can assert it closed.
     */
    static PopupWindow share(MainActivity main, int option) {
        main.findViewById(R.id.share_xiangqing).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
        return pop;
    }

    @Test
    public void shareSavesTheMarkedScreenAndOffersQqAndWeChat() {
        MainActivity main = launch();
        int[] options = {R.id.ll_qq, R.id.ll_qqkj, R.id.ll_wechat, R.id.ll_wechat_friend};
        String[] absent = {"您还未安装QQ", "您还未安装QQ", "您还未安装微信", "您还未安装微信"};
        for (int i = 0; i < 4; i++) {
            assertFalse(share(main, options[i]).isShowing());
            assertEquals(absent[i], ShadowToast.getTextOfLatestToast());
        }
        View screen = main.getWindow().getDecorView();
        Bitmap mark = ((BitmapDrawable) main.getResources().getDrawable(R.mipmap.bb2)).getBitmap();
        Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "tqapp.jpg").getPath());
        // The width is the wider of the two and the height is their sum: a 480x800 screen with a
        // 200x60 mark gives a 480x860 file.
        assertEquals(Math.max(screen.getWidth(), mark.getWidth()), saved.getWidth());
        assertEquals(screen.getHeight() + mark.getHeight(), saved.getHeight());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Only QQ is registered here, so a lookup of its package now succeeds while WeChat stays
        // absent.
        shadowOf(app().getPackageManager()).installPackage(qq);
        share(main, R.id.ll_qqkj);
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("/sdcard/tqapp.jpg", sent.getStringExtra("imageLocalUrl"));
    }
}
