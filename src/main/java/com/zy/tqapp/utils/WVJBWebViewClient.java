/*
 * Connects page JavaScript to named Java handlers. After each page load it injects a bridge
 * object. Page calls come in through send on a JavaScript thread and are moved to the main thread.
 * There the data is parsed, the named handler runs, and its reply is evaluated back into the page
 * with the call's callback id.
 */
package com.zy.tqapp.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * 带JS桥的WebViewClient。页面加载完成后注入 window.WebViewJavascriptBridge，页面调用
 * WebViewJavascriptBridge.callHandler(handlerName, data, function(response){...})，
 * 本地按名称找到handler处理，经回调把结果交回页面。
 */
public class WVJBWebViewClient extends WebViewClient {
    private static final String TAG = "WVJB";
    /**
     * The script exits if the bridge already exists. It stores each page callback under an id
     * cb_1, cb_2 and so on, sends the data as JSON text, and dispatches a
     * WebViewJavascriptBridgeReady event once the bridge is set up.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,cb){if(typeof d=='function'){cb=d;d=null;}"
            + "var id='';if(cb){id='cb_'+(++n);cbs[id]=cb;}WVJBInterface.send(h,d==null?'':JSON.stringify(d),id);},"
            + "_handleResponse:function(id,r){var cb=cbs[id];delete cbs[id];if(cb)cb(r);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    /**
     * Handlers call this to send a reply; a String is sent as a JSON string and other values as
     * their JSON form.
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    protected WebView webView;
    /**
     * Handlers are looked up on the main thread; a second registration under the same name
     * replaces the first.
     */
    private final Map<String, WVJBHandler> handlers = new HashMap<String, WVJBHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean logging;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // The name must match WVJBInterface in the injected script.
        webView.addJavascriptInterface(this, "WVJBInterface");
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every page load; the guard in the script makes a second injection on the same
        // page do nothing.
        view.evaluateJavascript(BRIDGE_JS, null);
    }

    //页面调用入口（JS线程），转到主线程处理
    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        // JavaScript-interface calls arrive on a background thread, so handling moves to the main
        // thread where the handlers and WebView are used.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                log("receive " + handlerName + " " + data);
                WVJBHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    Log.w(TAG, "no handler: " + handlerName);
                    return;
                }
                Object obj = null;
                try {
                    // Data is parsed as JSON; for example, '{"a":1}' gives a JSONObject and '5' an
                    // Integer. Empty data stays null, and text that fails to parse is passed
                    // through as the raw string.
                    if (data != null && data.length() > 0) obj = new JSONTokener(data).nextValue();
                } catch (JSONException e) {
                    obj = data;
                }
                handler.request(obj, new WVJBResponseCallback() {
                    @Override
                    public void callback(Object response) {
                        respond(callbackId, response);
                    }
                });
            }
        });
    }

    private void respond(String callbackId, Object data) {
        // With an empty id the page passed no callback function, so the reply is dropped.
        if (callbackId == null || callbackId.length() == 0) return;
        // For example, a reply "ok" becomes "\"ok\"", a Map is wrapped into a JSONObject, and null
        // becomes the literal null.
        String value = data == null ? "null"
                : data instanceof String ? JSONObject.quote((String) data) : String.valueOf(JSONObject.wrap(data));
        // The id is quoted as a JSON string so it can be put straight into the script text.
        final String js = "WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + "," + value + ")";
        log("respond " + js);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    private void log(String msg) {
        if (logging) Log.d(TAG, msg);
    }
}
