/*
 * Callback for DcHttp whose methods all default to no-ops, except object success and failure. Each
 * request ends with onComplete after the result and any message.
 */
package com.dcproxy.framework.funHttp.httputil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DcHttp 的回调，均在请求线程上调用
 */
public abstract class BaseJsonResponse {

    public abstract void onSuccess(JSONObject jsonObject);

    public void onSuccess(JSONArray jsonArray) {
    }

    /** 服务器拒绝时为整个应答，网络错误时为 null */
    public abstract void onFail(JSONObject jsonObject);

    public void onMessage(String str) {
    }

    public void onComplete() {
    }
}
