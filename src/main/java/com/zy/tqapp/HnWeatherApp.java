/*
 * Holds process-wide session values in a static map and, at application start, seeds default lng
 * and lat strings, initialises the speech SDK and, only in the main process, registers a push
 * notification callback. Other classes read and write the map through the static accessors.
 * MainActivity reads lng, lat and other keys from it when it builds its login request.
 */
package com.zy.tqapp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HnWeatherApp extends Application {

    /**
     * Plain HashMap shared by the whole process. get returns null for a key that was never set, so
     * any caller that calls toString on the result needs that key set first.
     */
    static Map<String, Object> session = new HashMap<String, Object>();

    public static void setSessionValue(String key, Object val) {
        session.put(key, val);
    }

    public static Object getSessionValue(String key) {
        return session.get(key);
    }

    public static void removeSessionKey(String key) {
        session.remove(key);
    }

    public static void clearSession() {
        session.clear();
    }

    public static Map<String, Object> getSession() {
        return session;
    }

    /*
     * 返回false表示当前进程不是主进程。
     * return true表示当前进程是主进程。
     * */
    public boolean isMainProcess() {
        // Returns true only if some running process entry has both this process's pid and a name
        // equal to the package name, which is the name Android gives the main process by default.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void onCreate() {
        super.onCreate();
        setSessionValue("lng", "113.65");
        setSessionValue("lat", "34.76");

        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");

        // Other processes of the app also run onCreate, so this check keeps the push callback
        // registered only once, in the main process.
        if (isMainProcess()) {
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                @Override
                public void handleNotify(XGNotifaction notification) {
                    Log.i("test", "处理信鸽通知：" + notification);
                    // 获取标签、内容、自定义内容
                    String title = notification.getTitle();
                    String content = notification.getContent();
                    String customContent = notification.getCustomContent();
                    // 如果还要弹出通知，可直接调用以下代码或自己创建Notifaction
                    notification.doNotify();
                }
            });
        }
    }

    public static void shutdown() {
        System.exit(0);
    }
}
