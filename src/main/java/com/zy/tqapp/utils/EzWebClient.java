/*
 * Adds two named bridge handlers to a web view. share gives the response callback to the host and
 * then calls JSShare's share. getContextJson gives the callback to the host and answers at once
 * with TqAppInit's context JSON. Handing the callback over first lets the host answer the page
 * later.
 */
package com.zy.tqapp.utils;

import android.app.Activity;
import android.webkit.WebView;

import com.zy.tqapp.TqAppInit;
import com.zy.tqapp.bean.JSShare;

/**
 * 页面可调用的本地方法：share（截屏分享）、getContextJson（会话信息）
 */
public class EzWebClient extends WVJBWebViewClient {

    public EzWebClient(WebView webView, final EzWebClientInterface host, Activity activity) {
        // The super constructor enables JavaScript and registers the bridge interface before any
        // handler exists.
        super(webView);
        registerHandler("share", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                host.setCallback(callback);
                new JSShare().share();
            }
        });
        registerHandler("getContextJson", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                host.setCallback(callback);
                callback.callback(TqAppInit.getContextJson());
            }
        });
    }
}
