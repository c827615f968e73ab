// Stand-in for XG push's XGPushManager (not served by any registry): registration with a device token, and deliver() where the push service hands in a message.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    static XGCustomPushNotificationBuilder builder;
    static XGPushNotifactionCallback notifactionCallback;
    private static int lastId;

    /**
     * Unlike the XG SDK, which gets its token from the push service, this stub makes a random one
     * and keeps it in preferences.
     */
    public static void registerPush(final Context context, final XGIOperateCallback callback) {
        new Thread() {
            public void run() {
                SharedPreferences sp = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
                String token = sp.getString("token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("token", token).commit();
                }
                callback.onSuccess(token, 0);
            }
        }.start();
    }

    public static void setDefaultNotificationBuilder(Context context, XGCustomPushNotificationBuilder b) {
        builder = b;
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(XGNotifaction.TITLE)) return null;
        return new XGPushClickedResult(intent.getStringExtra(XGNotifaction.TITLE), intent.getStringExtra(XGNotifaction.CONTENT),
                intent.getStringExtra(XGNotifaction.CUSTOM));
    }

    /** A message arrives (what the push service calls): to the app's callback, else straight to the notification bar. */
    public static void deliver(Context context, String title, String content, String customContent) {
        XGNotifaction n;
        synchronized (XGPushManager.class) {
            n = new XGNotifaction(context.getApplicationContext(), ++lastId, title, content, customContent);
        }
        if (notifactionCallback != null) notifactionCallback.handleNotify(n);
        else n.doNotify();
    }
}
