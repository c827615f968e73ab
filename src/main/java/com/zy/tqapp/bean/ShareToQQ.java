/*
 * Shares one fixed local image file to QQ or Qzone through the Tencent SDK. share and shareQZone
 * both check for the QQ client first, and if it is missing they show a toast and stop. They then
 * build the same Bundle except for cflag, which either hides the Qzone item or opens Qzone
 * automatically. doShareToQQ posts the SDK call to the main thread, and the result reaches the
 * listener given to the constructor.
 */
package com.zy.tqapp.bean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.zy.tqapp.TqAppInit;

import java.util.List;

public class ShareToQQ {

	Activity activity;
	IUiListener baseUiListener;

	public ShareToQQ(Activity activity,IUiListener listener) {
		this.activity=activity;
		this.baseUiListener=listener;
	}

	public void share() {
		if(!isQQClientAvailable(activity)){
			Toast.makeText(activity, "您还未安装QQ", Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putString("imageLocalUrl","/sdcard/tqapp.jpg");//内存卡路径
		bundle.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		bundle.putInt("cflag",QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
		doShareToQQ(bundle);
	}

	/**
	 * 判断qq是否可用
	 */
	public static boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		// Walks every installed package and returns true at the first exact "com.tencent.mobileqq"
		// match. A null list gives false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	public void shareQZone(){
		if(!isQQClientAvailable(activity)){
			Toast.makeText(activity, "您还未安装QQ", Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putString("imageLocalUrl","/sdcard/tqapp.jpg");//内存卡路径
		bundle.putInt("req_type",QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		bundle.putInt("cflag",QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
		doShareToQQ(bundle);
	}

	/**
	 * 发送请求
	 */
	private void doShareToQQ(final Bundle params) {
		// QQ分享要在主线程做
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// If the static TqAppInit.mTencent is null, the share is skipped silently and the
				// listener gets no callback.
				if (null != TqAppInit.mTencent) {
					TqAppInit.mTencent.shareToQQ(activity, params, baseUiListener);//分享结果回调到baseUiListener
				}
			}
		});
	}
}
