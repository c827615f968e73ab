/*
 * Sends a bitmap to WeChat as an image message, either to a chat or to Moments. It uses the shared
 * TqAppInit.api instance both to check that WeChat is installed and to send the request.
 */
package com.zy.tqapp.bean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.zy.tqapp.TqAppInit;

public class ShareToWeChat {
    Activity activity;
    Bitmap bitmap;

    public ShareToWeChat(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    //true:微信好友 false:朋友圈
    public void share2Wx(boolean isSession) {
        // Without WeChat installed, a toast is shown and no request is built.
        if (!TqAppInit.api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 120 pixels wide and keeps the aspect ratio through integer division;
        // for example, 1080x2120 gives 120x235.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.getHeight() / bitmap.getWidth(), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is made unique per call with the current time.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        TqAppInit.api.sendReq(req);
    }
}
