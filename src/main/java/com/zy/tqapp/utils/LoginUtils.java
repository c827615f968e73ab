/*
 * Stores and reads user-info strings in one private SharedPreferences file. A missing value is
 * read back as an empty string.
 */
package com.zy.tqapp.utils;

import android.content.Context;

/**
 * 登录用户信息，存于 SharedPreferences "userinfo"
 */
public class LoginUtils {
    private static final String SP_NAME = "userinfo";

    public static void setuserInfo(Context context, String key, String value) {
        // commit writes to storage synchronously before returning.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getUserInfo(Context context, String key) {
        String value = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
        // Callers can compare the result with "" without first checking for null.
        return value == null ? "" : value;
    }
}
