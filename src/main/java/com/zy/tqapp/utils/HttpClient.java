/*
 * Runs simple HTTP requests on HttpURLConnection and returns the response body decoded as a
 * string. getUrl chooses GET, form POST or JSON POST from its params and turns every failure into
 * null. request stores the connection in a field so that closeConnection can disconnect it
 * afterward.
 */
package com.zy.tqapp.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {
    private HttpURLConnection conn;

    /**
     * params为null时GET；否则POST：“#json”项为请求体(JSON, UTF-8)，其余项为表单字段。失败返回null
     */
    public static String getUrl(String url, Map<String, String> params) {
        HttpClient hc = new HttpClient();
        try {
            // A null map means GET, but an empty map means a form POST with an empty body.
            if (params == null) {
                return hc.request(url, null, null, "UTF-8");
            }
            String json = params.get("#json");
            String form = form(params, "UTF-8");
            if (json == null) {
                return hc.request(url, form, "application/x-www-form-urlencoded; charset=UTF-8", "UTF-8");
            }
            // With a #json body, the form fields move into the query string; for example, url
            // a?x=1 with field k=v becomes a?x=1&k=v.
            if (form.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
            return hc.request(url, json, "application/json; charset=UTF-8", "UTF-8");
        } catch (Exception e) {
            // All failures, including non-2xx responses, are logged and reported only as null.
            Log.e("HttpClient", url + " " + e);
            return null;
        } finally {
            // Runs on every path, including after a successful return, so the connection is always
            // disconnected.
            hc.closeConnection();
        }
    }

    /**
     * Unlike getUrl, this throws on failure and leaves closing the connection to the caller.
     */
    public String sendPOSTRequestForInputStreamString(String url, Map<String, String> params, String charset) throws IOException {
        return request(url, form(params, charset), "application/x-www-form-urlencoded; charset=" + charset, charset);
    }

    public void closeConnection() {
        if (conn != null) {
            conn.disconnect();
            conn = null;
        }
    }

    private static String form(Map<String, String> params, String charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The #json entry is skipped so the JSON body is never sent as a form field.
            if (e.getKey().equals("#json")) continue;
            if (sb.length() > 0) sb.append('&');
            // Keys and values are URL-encoded, and a null value is sent as an empty field; for
            // example, a=1 and b=null give "a=1&b=".
            sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), charset));
        }
        return sb.toString();
    }

    private String request(String url, String body, String type, String charset) throws IOException {
        // Stored in the field so that closeConnection can disconnect it afterward.
        conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        // With no body the request stays a default GET.
        if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes(charset));
            os.close();
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // For a status of 400 or above, getInputStream throws IOException, which getUrl turns into
        // null.
        FileUtil.copy(conn.getInputStream(), bo);
        return bo.toString(charset);
    }
}
