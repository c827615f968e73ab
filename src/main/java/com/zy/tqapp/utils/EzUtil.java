package com.zy.tqapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zy.tqapp.HnWeatherApp;
import com.zy.tqapp.fragment.ShouYeFragment11;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class EzUtil {
    private static final String TAG = "EzUtil";
    /**
     * Only assigned in setDetails; the fragment stays referenced statically.
     */
    private static ShouYeFragment11 details;

    public static void setDetails(ShouYeFragment11 fragment) {
        details = fragment;
    }

    /**
     * 设备标识(imei，取不到时用ANDROID_ID或保存的随机id)、机型、系统版本放入session，返回设备标识
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMobileInfo(Context context) {
        // Falls back in order: telephony device id, ANDROID_ID, then a random id kept in the
        // "device" preferences so later calls return the same value.
        String imei = null;
        try {
            // getDeviceId throws SecurityException without the phone-state permission; the failure
            // is only logged and the next source is tried.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            Log.w(TAG, "no device id: " + e);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
            SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            imei = sp.getString("id", "");
            if (imei.isEmpty()) {
                // 32 hex characters once the dashes are removed.
                imei = UUID.randomUUID().toString().replace("-", "");
                // commit() writes synchronously, so the id is stored before it is returned.
                sp.edit().putString("id", imei).commit();
            }
        }
        HnWeatherApp.setSessionValue("imei", imei);
        HnWeatherApp.setSessionValue("mtype", String.valueOf(Build.MODEL));
        HnWeatherApp.setSessionValue("mtVersion", String.valueOf(Build.VERSION.RELEASE));
        return imei;
    }

    //最近一次定位的经纬度放入session
    @SuppressLint("MissingPermission")
    public static void getLngLat(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            // Only enabled providers are asked; the newest fix across them wins, compared by
            // getTime.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission");
        }
        // With no fix from any provider, this call leaves lng and lat untouched.
        if (last != null) {
            HnWeatherApp.setSessionValue("lng", String.valueOf(last.getLongitude()));
            HnWeatherApp.setSessionValue("lat", String.valueOf(last.getLatitude()));
        }
    }

    //已安装的应用(非系统)包名，逗号分隔放入session
    public static void getAllApp(Context context) {
        StringBuilder sb = new StringBuilder();
        for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
            // Packages without applicationInfo are listed too; only apps flagged FLAG_SYSTEM are
            // skipped.
            if (p.applicationInfo == null || (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Commas go only between names, e.g. "a,b,c"; with no listed package the value is
                // "".
                sb.append(sb.length() > 0 ? "," : "").append(p.packageName);
            }
        }
        HnWeatherApp.setSessionValue("apps", sb.toString());
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getAppSdPath() {
        return getSDPath() + "/tqapp";
    }

    public static void writeFile(String name, String text) {
        try {
            File f = new File(getAppSdPath(), name);
            // Creates the tqapp directory on first write; any failure, including missing storage
            // permission, is only logged.
            f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "writeFile " + name, e);
        }
    }

    //文件不存在或读取失败时返回""
    public static String readFile(String name) {
        File f = new File(getAppSdPath(), name);
        if (!f.exists()) {
            return "";
        }
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            FileUtil.copy(new FileInputStream(f), bo);
            // Decoded as UTF-8, matching writeFile.
            return bo.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "readFile " + name, e);
            return "";
        }
    }
}
