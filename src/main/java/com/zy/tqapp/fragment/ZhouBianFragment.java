/*
 * Shows a fixed nearby-weather web page in a WebView with JavaScript enabled and a
 * WVJBWebViewClient attached. A progress bar follows the page's load progress. register opens
 * LoginActivity with the given user info as the "userinfo" extra.
 */
package com.zy.tqapp.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zy.tqapp.R;
import com.zy.tqapp.activity.LoginActivity;
import com.zy.tqapp.utils.WVJBWebViewClient;

public class ZhouBianFragment extends Fragment {

    View view;

    public WebView webView;
    private ProgressBar progressBar;
    private String url;
    private WVJBWebViewClient webViewClient;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.fragment_zhoubian,container,false);

        // progressBar is looked up here, before any load starts, so onProgressChanged never finds
        // it null.
        initView();
        webView = (WebView) view.findViewById(R.id.webView_near);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 means loading is done, so the bar is hidden; any lower value shows it at
                // that progress.
                if(newProgress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);//设置到新值
                }
            }

        });
        webViewClient=new WVJBWebViewClient(webView);
        webView.setWebViewClient(webViewClient);

        // These file-access setters exist only from API 16. File URLs may not reach other file or
        // universal origins, while plain file access stays allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccess(true);
        }

        url="http://d.qxapp.example/qxapp/mui/zhouBianTianQi.html";
        webView.loadUrl(url);

        return view;
    }

    /**
     * Starts LoginActivity with the passed string under "userinfo"; nothing in this class calls
     * it.
     */
    public void register(String userInfo) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("userinfo", userInfo);
        startActivity(intent);
    }

    private void initView() {

        progressBar = (ProgressBar) view.findViewById(R.id.zhoubian_progressBar);
    }

}
