/*
 * Hosts a WebView for the URL given in the url extra. EzChromeWebClient handles progress and file
 * choosing, and EzWebClient gets this activity as its EzWebClientInterface, which stores a
 * response callback via setCallback. Back presses walk the page history until the starting URL is
 * showing. File-chooser results return through onActivityResult under reqCode; that method
 * resolves a picked or camera-captured Uri and hands it to whichever upload callback
 * EzChromeWebClient holds.
 */
package com.zy.tqapp.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zy.tqapp.HnWeatherApp;
import com.zy.tqapp.R;
import com.zy.tqapp.utils.EzChromeWebClient;
import com.zy.tqapp.utils.EzOnActivityResult;
import com.zy.tqapp.utils.EzWebClient;
import com.zy.tqapp.utils.EzWebClientInterface;
import com.zy.tqapp.utils.WVJBWebViewClient;

import java.io.File;

public class WebViewActivity extends AppCompatActivity implements EzWebClientInterface {

    private WebView webView;
    private ProgressBar progressBar;
    private WVJBWebViewClient.WVJBResponseCallback callback;
    private String url;
    EzChromeWebClient ezChromeWebClient;
    private EzWebClient webViewClient;
    EzOnActivityResult ezOnActivityResult;
    HnWeatherApp app;
    /**
     * Passed to EzChromeWebClient and compared in onActivityResult, so chooser results are
     * recognised only by this value.
     */
    final int reqCode = 890;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        url = getIntent().getStringExtra("url");
        if (url == null) this.finish();
        ezOnActivityResult = new EzOnActivityResult(this);
        webView = (WebView) findViewById(R.id.webView11);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressBar);

        webView.getSettings().setJavaScriptEnabled(true);
        ezChromeWebClient = new EzChromeWebClient(this, reqCode, progressBar);
        webView.setWebChromeClient(ezChromeWebClient);
        webViewClient = new EzWebClient(webView, this, this);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may not read other file URLs or other origins. General
            // file access stays enabled.
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccess(true);
        }

        app = ((HnWeatherApp) getApplication());

        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        System.out.println("=========onBackPressed=");

        if (webView.canGoBack()) {
            // Going back stops at the starting URL. When the current page equals the extra's URL
            // the activity closes even if earlier history exists; otherwise goBack moves one page
            // back.
            if (webView.getUrl().equals(url)) {//判断当前页面管家用的url是否刚开始进来页面的url，如果是则退出，如果否则返回上一级页面

                super.onBackPressed();
            } else {

                webView.goBack();
            }


        } else {//返回前一个页面

            super.onBackPressed();

        }
    }

    @Override
    public void setCallback(WVJBWebViewClient.WVJBResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first offered to EzOnActivityResult, whatever its request code. Only
        // reqCode results are then turned into upload values.
        ezOnActivityResult.onActivityResult(requestCode, resultCode, data);
        if (requestCode == reqCode) {
            ValueCallback<Uri> mUploadMessage = ezChromeWebClient.UploadMsg;
            ValueCallback<Uri[]> filePathCallback = ezChromeWebClient.UploadMsg2;
            Uri originalUri;
            // A cancelled chooser or a missing Intent leaves the Uri null.
            if (data == null || resultCode != RESULT_OK) {
                originalUri = null;
            } else {
                originalUri = data.getData();
            }

            // When the result is OK but carries no data Uri, the camera file path recorded by
            // EzChromeWebClient is used, but only if that file exists on disk.
            if (originalUri == null && resultCode == RESULT_OK && ezChromeWebClient.mCameraFilePath != null
                    && new File(ezChromeWebClient.mCameraFilePath).exists()) {//当返回的originalUri为空，拍照，并赋值
                originalUri = Uri.fromFile(new File(ezChromeWebClient.mCameraFilePath));
            }
            try {//未选择文件时传null，取消本次选择
                // Both callback styles are fed: the single-Uri form gets the Uri directly, and the
                // array form gets a one-element array or null.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(originalUri);
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(originalUri == null ? null : new Uri[]{originalUri});
                }
            } catch (Exception e) {
                Log.e("TAG-->Error", e.toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
