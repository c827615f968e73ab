/*
 * Forwards an activity result to the QQ SDK, so a QQ share started from a page reaches the
 * listener registered when it was sent.
 */
package com.zy.tqapp.utils;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;

/**
 * 把结果交给QQ SDK：页面发起的QQ分享回调到分享时注册的监听（JSShare的qqShareListener）
 */
public class EzOnActivityResult {
    public EzOnActivityResult(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //不另传监听，由SDK交给shareToQQ时登记的监听
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }
}
