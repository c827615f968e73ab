/*
 * Builds a share image by joining a screenshot with an app icon, saves it, and then shows a bottom
 * popup with four share targets. Each target's click starts a share through ShareToQQ or
 * ShareToWeChat and then closes the popup. share() must run before any click, because it fills
 * both the bitmap and the popupWindow that onClick uses. The QQ paths read a fixed image file path
 * instead of the bitmap field.
 */
package com.zy.tqapp.bean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zy.tqapp.MainActivity;
import com.zy.tqapp.R;

/**
 * 用来分享
 */

public class JSShare implements View.OnClickListener{
    Activity context;
    PopupWindow popupWindow;
    Bitmap bitmap;
    RadioButton radioButton;
    /**
     * Both context and anchor come from static MainActivity fields, so MainActivity must set them
     * before this object is created.
     */
    public JSShare() {
        context=MainActivity.activity;
        //弹窗显示时作为锚点的View
        radioButton=MainActivity.rb;
    }

    /**
     * 截屏并拼接图标，存到sd卡后展示分享界面
     */
    public void share(){
        //图标
        Bitmap bb= ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.bb2)).getBitmap();
        //截屏与图标拼接成一个bitmap
        bitmap = JiePing.addBitmap(JiePing.takeScreenShot(context), bb);
        //存到sd卡
        JiePing.saveMyBitmap("tqapp", bitmap);
        //展示分享界面
        popuWindow();
    }

    //展示分享界面
    private void popuWindow() {
        // The screen width sizes the popup: on a 1080-pixel-wide display the window is 1080 by
        // 270.
        final int w=context.getWindowManager().getDefaultDisplay().getWidth();
        context.getWindowManager().getDefaultDisplay().getHeight();
        View view=View.inflate(context, R.layout.view_pop,null);
        view.setBackgroundResource(R.drawable.shape_bg_popuwindow);
        // Alpha runs from 0 to 255, so 250 leaves the background almost fully opaque.
        view.getBackground().setAlpha(250);
        LinearLayout ll_qq= (LinearLayout) view.findViewById(R.id.ll_qq),
                ll_qqkj= (LinearLayout) view.findViewById(R.id.ll_qqkj),
                ll_wechat= (LinearLayout) view.findViewById(R.id.ll_wechat),
                ll_wechat_friend= (LinearLayout) view.findViewById(R.id.ll_wechat_friend);
        ll_qq.setOnClickListener(this);
        ll_qqkj.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_wechat_friend.setOnClickListener(this);
        //创建一个popuwindow,宽为屏幕宽度，高为宽度的四分之一
        popupWindow=new PopupWindow(view,w,w/4,true);
        //给popuwindow设置背景限制点击弹窗外区域消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //能够点击区域外区域消失
        popupWindow.setOutsideTouchable(true);
        //获取焦点
        popupWindow.setFocusable(true);
        //添加退出，进入动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //显示的位置，底部居中显示，需要一个存在的View
        popupWindow.showAtLocation(radioButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }


    /**
     * The QQ and Qzone paths share this one listener, which shows a toast for each SDK outcome:
     * cancel, success or error.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onComplete(Object response) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(UiError e) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        // Every handled target dismisses the popup right after starting its share, and an
        // unhandled id leaves the popup open. The WeChat cases pass the bitmap built in share(),
        // with a true or false flag.
        switch (v.getId()) {
            case R.id.ll_qq:
                ShareToQQ shareToQQ=new ShareToQQ(context,qqShareListener);
                shareToQQ.share();
                popupWindow.dismiss();
                break;
            case R.id.ll_qqkj:
                ShareToQQ shareToQzone=new ShareToQQ(context,qqShareListener);
                shareToQzone.shareQZone();
                popupWindow.dismiss();
                break;
            case R.id.ll_wechat:
                new ShareToWeChat(context, bitmap).share2Wx(true);
                popupWindow.dismiss();
                break;
            case R.id.ll_wechat_friend:
                new ShareToWeChat(context, bitmap).share2Wx(false);
                popupWindow.dismiss();
                break;
        }
    }
}
