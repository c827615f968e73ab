// Stand-in for the QQ open SDK's Tencent class (not served by any registry): shares go to the QQ client, or report 未安装QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.open.utils.Global;

public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final int REQUEST_QQ_SHARE = 10103;
    static IUiListener pending;
    final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context.getApplicationContext());
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "未安装QQ"));
            return;
        }
        pending = listener;
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params).putExtra("appid", appId);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE || pending == null) return false;
        IUiListener l = listener != null ? listener : pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK) l.onComplete(data == null ? null : data.getExtras());
        else l.onCancel();
        return true;
    }
}
