/*
 * A host implements this to receive the bridge's response callback, so it can answer the web page
 * after an asynchronous step finishes.
 */
package com.zy.tqapp.utils;

public interface EzWebClientInterface {
    void setCallback(WVJBWebViewClient.WVJBResponseCallback callback);
}
