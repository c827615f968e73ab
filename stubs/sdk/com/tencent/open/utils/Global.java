// Stand-in for the QQ open SDK's Global (not served by any registry): the app's preferences, through the context Tencent.createInstance received.
package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Global {
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
