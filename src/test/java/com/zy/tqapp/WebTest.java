/*
 * Walks through the main screen's web content in one test. The second tab loads the near-weather
 * page, and the third opens WebViewActivity, where back steps through the page history before it
 * closes the activity. The fourth tab hides the radio group and loads the portal page. On the
 * portal, downloads go to an ACTION_VIEW intent, and the JS bridge answers getContextJson with a
 * JSON context and share with the share popup. Every web view checked must refuse script access
 * through file URLs. The upload helper drives the page file chooser with the request code each
 * host uses: 890 for WebViewActivity and 9999 for the main window.
 */
package com.zy.tqapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.zy.tqapp.activity.WebViewActivity;
import com.zy.tqapp.utils.EzUtil;
import com.zy.tqapp.utils.WVJBWebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AppTest {

    @Test
    public void webTabsAndPagesLoadAnswerUploadsAndTheBridge() throws Exception {
        MainActivity main = launch();
        SettingsTest.freshFileProvider();
        tab(main, R.id.rd2_main);
        assertEquals("http://d.qxapp.example/qxapp/mui/zhouBianTianQi.html", shadowOf((WebView) main.findViewById(R.id.webView_near)).getLastLoadedUrl());
        noFileOrigins((WebView) main.findViewById(R.id.webView_near));

        tab(main, R.id.rd3_main);
        main.findViewById(R.id.updpwn).performClick();
        WebViewActivity page = follow(WebViewActivity.class);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView11));
        noFileOrigins((WebView) page.findViewById(R.id.webView11));
        String about = web.getLastLoadedUrl();
        // With the page's first URL and a second URL in the shadow history, back returns to the
        // first instead of closing. The later back, with no earlier entry left, finishes the
        // activity.
        web.pushEntryToHistory(about);
        web.pushEntryToHistory("http://weather-app.example/qxapp/mui/other.html");
        page.onBackPressed();
        assertEquals(about, ((WebView) page.findViewById(R.id.webView11)).getUrl());
        assertFalse(page.isFinishing());
        upload(page, web, 890);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        tab(main, R.id.rd4_main);
        assertEquals(View.GONE, main.findViewById(R.id.radioGroup_main).getVisibility());
        ShadowWebView portal = shadowOf((WebView) main.findViewById(R.id.webView));
        noFileOrigins((WebView) main.findViewById(R.id.webView));
        assertEquals("http://weather-app.example/qxapp/mui/index.html", portal.getLastLoadedUrl());
        upload(main, portal, 9999);
        // The user agent and content disposition are empty; only the URL and MIME type matter for
        // the view intent.
        portal.getDownloadListener().onDownloadStart("http://weather-app.example/qxapp/doc.pdf", "", "", "application/pdf", 100);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://weather-app.example/qxapp/doc.pdf", open.getDataString());

        // The test calls send as page script would: a handler name, empty data and a callback id.
        WVJBWebViewClient bridge = (WVJBWebViewClient) portal.getJavascriptInterface("WVJBInterface");
        bridge.send("getContextJson", "", "cb_1");
        ShadowLooper.idleMainLooper();
        String js = portal.getLastEvaluatedJavascript();
        // The reply is evaluated script of the form _handleResponse("cb_1",{...}); the JSON
        // argument is everything after the first comma, minus the closing parenthesis. For
        // example, _handleResponse("cb_1",{"os":"android"}) yields {"os":"android"}. This works
        // because the callback id contains no comma.
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleResponse(\"cb_1\","));
        JSONObject context = new JSONObject(js.substring(js.indexOf(',') + 1, js.length() - 1));
        assertEquals(EzUtil.getSDPath(), context.getString("sdpath"));
        assertEquals("android", context.getString("os"));
        // The share handler must open the share popup with its WeChat Moments option.
        bridge.send("share", "", "cb_2");
        ShadowLooper.idleMainLooper();
        PopupWindow share = shadowOf(app()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        assertNotNull(share.getContentView().findViewById(R.id.ll_wechat_friend));
    }

    /**
     * Clicks the tab's radio button and idles the looper so the switch and any page load it posts
     * have run before the caller asserts.
     */
    static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The page's file input: the app opens a chooser for its request code, the user picks a picture, the page gets it. */
    static void upload(Activity host, ShadowWebView web, int requestCode) {
        // The one-slot array lets the lambda store the value it receives. The null web view and
        // null params mean the app's chrome client must manage without them.
        final Uri[][] given = new Uri[1][];
        web.getWebChromeClient().onShowFileChooser(null, value -> given[0] = value, null);
        // The chooser must be started for a result with the host's request code; receiveResult
        // then delivers the result through the host's onActivityResult.
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, chooser.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // An OK result carrying one picked URI must reach the page as a one-element array.
        shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, given[0]);
        web.getWebChromeClient().onShowFileChooser(null, value -> given[0] = value, null);
        // given[0] still holds the earlier pick, so the null check proves the callback was really
        // called with null on cancel, not skipped.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull("a cancelled choice is no file", given[0]);
    }

    /** A page's script may read neither local files nor other origins through file URLs. */
    static void noFileOrigins(WebView web) {
        // Both file-URL access settings must be off for every web view passed in.
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
    }
}
