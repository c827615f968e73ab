/*
 * Robolectric tests of registration, login, the user info page and the phone-number rule, using
 * the server that launch starts. Each flow clicks through the app's own activities and picks up
 * each started intent with follow, in the order the app started them. submit returns the toast
 * each form answers with. Each test registers its own phone number.
 */
package com.zy.tqapp;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.tqapp.activity.ForgetPwdActivity;
import com.zy.tqapp.activity.IconActivity;
import com.zy.tqapp.activity.LoginActivity;
import com.zy.tqapp.activity.UserInfoActivity;
import com.zy.tqapp.activity.ZhuCeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {
    /**
     * The order is phone field, password field, button, because submit reads them by index.
     */
    static final int[] ZHUCE = {R.id.zhuhce_username, R.id.zhuhce_psw, R.id.zhuhce_btn};
    static final int[] LOGIN = {R.id.login_username, R.id.login_userpwd, R.id.login_btn};

    @Test
    public void registerRefusesEmptyBadAndTakenNumbersAndCountsDownTheCode() {
        LoginActivity login = loginScreen(launch());
        login.findViewById(R.id.tv_zuche).performClick();
        ZhuCeActivity zhuce = follow(ZhuCeActivity.class);
        TextView code = (TextView) zhuce.findViewById(R.id.tv_zhuce_yzm);
        code.performClick();
        // Runs the first posted countdown step, so its text is visible.
        ShadowLooper.idleMainLooper();
        assertEquals("60秒后重新获取", code.getText().toString());
        assertFalse(code.isEnabled());
        // Advancing a full minute of looper time lets the countdown run out and re-enables the
        // button.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", code.getText().toString());
        assertTrue(code.isEnabled());
        // An empty password is refused first; then a number with the 123 prefix fails the format
        // check before anything reaches the server.
        assertEquals("手机号或密码不可以为空", submit(zhuce, ZHUCE, "13300003010", ""));
        assertEquals("请输入正确的手机号", submit(zhuce, ZHUCE, "12300003010", "pw"));
        assertEquals("注册成功", submit(zhuce, ZHUCE, "13300003010", "pw"));
        // A successful registration closes the screen and dismisses its progress dialog.
        assertTrue(zhuce.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        login.findViewById(R.id.tv_zuche).performClick();
        zhuce = follow(ZhuCeActivity.class);
        // Registering the same number a second time is refused.
        assertEquals("该手机号已注册", submit(zhuce, ZHUCE, "13300003010", "pw2"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the server stopped the request fails. The finally block restarts the server even if
        // the assertion fails, so later tests still have one.
        StandInServer.stop();
        try {
            // A fresh number ensures the failure comes from the server being down, not from a
            // duplicate.
            assertEquals("服务错误", submit(zhuce, ZHUCE, "13300003019", "pw"));
        } finally {
            StandInServer.start();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginRefusesEmptyAndWrongPasswordThenShowsThePhoneInSettings() {
        MainActivity main = launch();
        LoginActivity login = loginScreen(main);
        // Only checks that the link starts ForgetPwdActivity. follow consumes that intent, so the
        // next follow in register sees the registration screen.
        login.findViewById(R.id.tv_forgetpwd).performClick();
        follow(ForgetPwdActivity.class);
        register(login, "13300003011");
        // A password of a single space counts as empty.
        assertEquals("手机号或密码不可以为空", submit(login, LOGIN, "13300003011", " "));
        assertEquals("密码错误", submit(login, LOGIN, "13300003011", "bad"));
        assertEquals("登录成功", submit(login, LOGIN, "13300003011", "pw"));
        assertTrue(login.isFinishing());
        // Pausing and resuming main is what makes the settings entry show the logged-in phone
        // number.
        backTo(main);
        assertEquals("13300003011", text(main, R.id.zuclogin));
    }

    @Test
    public void accountShowsTheUserAndTheAvatarAndLogsOut() {
        MainActivity main = launch();
        LoginActivity login = loginScreen(main);
        register(login, "13300003012");
        submit(login, LOGIN, "13300003012", "pw");
        backTo(main);
        main.findViewById(R.id.ll_login).performClick();
        final UserInfoActivity info = follow(UserInfoActivity.class);
        assertEquals("13300003012", text(info, R.id.userinfo_name));
        assertEquals("1", text(info, R.id.userinfo_id));
        assertEquals("普通用户", text(info, R.id.userinfo_type));
        // Only the yyyy-MM-dd shape of the date is checked, not its value.
        assertTrue(text(info, R.id.userinfo_date).matches("\\d{4}-\\d\\d-\\d\\d"));
        final ImageView icon = (ImageView) info.findViewById(R.id.userinfo_icon);
        // The avatar arrives asynchronously, so waitFor runs the looper until a bitmap 8 pixels
        // high is shown; its width must then be 4.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight() == 8);
        assertEquals(4, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        icon.performClick();
        follow(IconActivity.class);
        // Logging out closes the info screen, and after resuming main the entry shows its
        // logged-out text again.
        info.findViewById(R.id.userinfo_btnup).performClick();
        assertTrue(info.isFinishing());
        backTo(main);
        assertEquals("注册/登录", text(main, R.id.zuclogin));
    }

    @Test
    public void phoneNumbersAreElevenDigitsWithAKnownPrefix() {
        // Accepted prefixes here are 130, 145, 159, 177 and 188. Rejected are the empty string,
        // the 120 prefix, 10 and 12 digits, a +86 form and a letter.
        for (String ok : new String[]{"13012345678", "14512345678", "15912345678", "17712345678", "18812345678"}) {
            assertTrue(ok, ZhuCeActivity.Utils.isPhone(ok));
        }
        for (String bad : new String[]{"", "12012345678", "1301234567", "130123456789", "+8613012345678", "1301234567a"}) {
            assertFalse(bad, ZhuCeActivity.Utils.isPhone(bad));
        }
    }

    /** 设置's login entry, with no account stored. */
    static LoginActivity loginScreen(MainActivity main) {
        // Idles after clicking rd3_main, so the screen holding ll_login is in place before that
        // entry is clicked.
        main.findViewById(R.id.rd3_main).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_login).performClick();
        return follow(LoginActivity.class);
    }

    static void register(LoginActivity login, String phone) {
        // Registering from the login screen leaves that login screen open for the caller.
        login.findViewById(R.id.tv_zuche).performClick();
        assertEquals("注册成功", submit(follow(ZhuCeActivity.class), ZHUCE, phone, "pw"));
    }

    /** Types the phone and password, taps the button, and returns the toast that answers. */
    static String submit(Activity screen, int[] ids, String phone, String pwd) {
        ((EditText) screen.findViewById(ids[0])).setText(phone);
        ((EditText) screen.findViewById(ids[1])).setText(pwd);
        // Counting toasts before the click separates a new answer from an older toast with the
        // same text. The answer may come from a background request, so waitFor runs the looper
        // until it appears.
        final int shown = ShadowToast.shownToastCount();
        screen.findViewById(ids[2]).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user comes back to this screen from the one on top of it. */
    static void backTo(Activity screen) {
        // Pause then resume re-runs the screen's onResume handling without recreating it.
        Instrumentation android = ActivityThread.currentActivityThread().getInstrumentation();
        android.callActivityOnPause(screen);
        android.callActivityOnResume(screen);
        ShadowLooper.idleMainLooper();
    }
}
