/*
 * Shows a remote web app inside a WebView and connects it to the device for file picking and
 * downloads. onCreateView turns on JavaScript, DOM storage, cookies and file-access settings. It
 * installs a chrome client and a page client, then loads the start page and notifies the optional
 * listener. The chrome client is built with request code 9999 and the progress bar, and it keeps
 * the pending upload callbacks and the camera file path. When the picker returns, onActivityResult
 * reads that state from the same client and passes the chosen or photographed file back to the
 * page. Download requests are sent out as a view intent.
 */
package com.zy.tqapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zy.tqapp.R;
import com.zy.tqapp.bean.ChangeListener;
import com.zy.tqapp.utils.EzChromeWebClient;
import com.zy.tqapp.utils.EzOnActivityResult;
import com.zy.tqapp.utils.EzWebClient;
import com.zy.tqapp.utils.EzWebClientInterface;
import com.zy.tqapp.utils.WVJBWebViewClient;

import java.io.File;

@SuppressLint("ValidFragment")
public class MoreFragment extends Fragment implements EzWebClientInterface{
    View view;
    private ProgressBar progressBar;
    WVJBWebViewClient.WVJBResponseCallback callback;
    private String url;
    public WebView webView;
    public ChangeListener listener;
    private EzWebClient ezWebClient;
    /**
     * Must be the same instance that is set on the WebView, because onActivityResult reads its
     * UploadMsg, UploadMsg2 and mCameraFilePath fields.
     */
    EzChromeWebClient ezChromeWebClient;
    EzOnActivityResult ezOnActivityResult;

    public EzChromeWebClient getEzChromeWebClient()
    {
        return ezChromeWebClient;
    }
    public MoreFragment()
    {
    }
    /**
     * The listener is kept only in this field, not in the fragment arguments.
     */
    public MoreFragment(ChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        progressBar = (ProgressBar) view.findViewById(R.id.more_progressBar);
        // Third-party cookie acceptance and mixed-content mode only exist from API 21, so older
        // devices skip both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置与Js交互的权限
        webSettings.setDomStorageEnabled(true);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // 9999 is given to the chrome client here and checked again in onActivityResult, so the
        // two values must stay equal.
        ezChromeWebClient = new EzChromeWebClient(getActivity(), 9999, progressBar);
        webView.setWebChromeClient(ezChromeWebClient);
        // The page client gets this fragment as its EzWebClientInterface as well as the WebView
        // and activity.
        ezWebClient = new EzWebClient(webView, this, getActivity());
        webView.setWebViewClient(ezWebClient);
        // Pages loaded from file URLs may not read other file URLs or other origins, but file
        // access itself stays on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccess(true);
        }
        // Both clients and the download listener are set before this call, so the first page load
        // already goes through them.
        webView.loadUrl("http://weather-app.example/qxapp/mui/index.html");
        if (listener != null) {//系统重建时无监听，主界面随后换回首页
            listener.notifyChange();
        }
        return view;
    }

    public void setCallback(WVJBWebViewClient.WVJBResponseCallback pCallback)
    {
        callback = pCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for any other request code are ignored here.
        if (requestCode == 9999) {
            ValueCallback<Uri> mUploadMessage = ezChromeWebClient.UploadMsg;
            ValueCallback<Uri[]> mUploadMessage2 = ezChromeWebClient.UploadMsg2;
            // A cancelled pick or a missing intent gives null, while RESULT_OK with a content Uri
            // in the intent gives that Uri.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // 未选择文件时使用拍照的文件，没有拍照时传null取消本次选择
            if (result == null && resultCode == Activity.RESULT_OK && ezChromeWebClient.mCameraFilePath != null
                    && new File(ezChromeWebClient.mCameraFilePath).exists()) {
                // Falls back to the camera file only when the pick succeeded without data and that
                // file really exists on disk.
                result = Uri.fromFile(new File(ezChromeWebClient.mCameraFilePath));
            }
            // If the page is not waiting on either callback, there is nothing to deliver.
            if (null == mUploadMessage && null == mUploadMessage2) {
                return;
            } else {
                try {
                    if (null != mUploadMessage) {
                        mUploadMessage.onReceiveValue(result);
                    }
                    if (null != mUploadMessage2) {
                        // The array-style callback gets null on cancel and a one-element array
                        // otherwise.
                        mUploadMessage2.onReceiveValue(result == null ? null : new Uri[]{result});
                    }
                } catch (Exception e) {
                    // An exception from a page callback is only logged, so the fragment keeps
                    // running.
                    Log.e("TAG-->Error", e.toString());
                }
            }
        }
    }

 /**
  * The WebView downloads nothing itself; each download URL is handed to whatever app handles
  * ACTION_VIEW for it.
  */
 private class MyWebViewDownLoadListener implements DownloadListener {
     public void onDownloadStart(String url, String userAgent,
                 String contentDisposition, String mimetype, long contentLength) {
             Uri uri = Uri.parse(url);
             Intent intent = new Intent(Intent.ACTION_VIEW, uri);
             startActivity(intent);
     }
  }
}
