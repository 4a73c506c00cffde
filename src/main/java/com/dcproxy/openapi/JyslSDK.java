/*
 * Game-facing singleton. init stores the game's Activity and result callback, which the rest of
 * the SDK reads through getters, then starts the plug-in's own initialisation.
 */
package com.dcproxy.openapi;

import android.app.Activity;

import com.prilelor.qy.ProxyPluginSDK;

import org.json.JSONObject;

/**
 * 游戏接入入口
 **/
public class JyslSDK {

    public interface ResultCallback {
        void onResult(int code, JSONObject data);
    }

    private static final JyslSDK instance = new JyslSDK();
    private Activity mActivity;
    private ResultCallback mResultCallback;

    public static JyslSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, ResultCallback callback) {
        mActivity = activity;
        mResultCallback = callback;
        // Runs after both are stored, so anything it triggers can already reach them. A second
        // init replaces both.
        ProxyPluginSDK.getInstance().IninSDK();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ResultCallback getResultCallback() {
        return mResultCallback;
    }
}
