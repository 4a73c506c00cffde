/*
 * Sends a map as a URL-encoded form POST on a new thread and maps the JSON reply to
 * BaseJsonResponse calls on that thread. Any error, from building the body to parsing the reply,
 * is logged and treated as no reply. Call param before post, since a missing map fails inside the
 * thread and ends in onFail(null).
 */
package com.dcproxy.framework.funHttp.httputil;

import com.dcproxy.framework.util.DcLogUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表单 POST 请求，应答为 {code, msg, data}，code 为 0 表示成功
 */
public class DcHttp {

    private final String url;
    private Map<String, String> params;

    private DcHttp(String url) {
        this.url = url;
    }

    public static DcHttp url(String url) {
        return new DcHttp(url);
    }

    public DcHttp param(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public void post(final BaseJsonResponse response) {
        // post returns at once; callbacks never run on the caller's thread.
        new Thread(() -> {
            JSONObject reply = null;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Joins encoded pairs with &: {a=1, b=x y} gives a=1&b=x+y. A null value is
                    // sent as the text null through String.valueOf.
                    body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                reply = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                DcLogUtil.e("DcHttp", url + " " + e);
            }
            if (reply == null) {
                response.onFail(null);
            } else if (reply.optInt("code", -1) != 0) {
                response.onFail(reply);
            } else if (reply.opt("data") instanceof JSONArray) {
                response.onSuccess(reply.optJSONArray("data"));
            } else {
                response.onSuccess(reply.optJSONObject("data"));
            }
            if (reply != null && !reply.optString("msg").isEmpty()) {
                response.onMessage(reply.optString("msg"));
            }
            // Runs after every outcome, network errors included.
            response.onComplete();
        }).start();
    }
}
