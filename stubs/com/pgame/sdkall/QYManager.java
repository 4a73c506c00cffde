package com.pgame.sdkall;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the channel's SDK (sign-in and billing), which no registry serves. It signs in the
 * account set with setAccount, bills nothing unless a test called setPaying(true), and logs every
 * call under the tag "QYManager". 0 means success in every listener call.
 */
public class QYManager {

    /** The key shared with the SDK server stand-in to sign a login. */
    public static final String SIGN_KEY = "qy-stand-in-sign-key";
    private static final String TAG = "QYManager";
    private static final QYManager instance = new QYManager();
    private SDKListener listener;
    private String account;
    private boolean paying;

    public static QYManager getInstace() {
        return instance;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public static String sign(String key, String userId, String platformId, String timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal((userId + "&" + platformId + "&" + timestamp).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void init(SdkInitInfo info, SDKListener listener) {
        Log.d(TAG, "init");
        this.listener = listener;
        listener.onInit(0);
    }

    public void login() {
        Log.d(TAG, "login " + account);
        if (account == null) {
            listener.onLogin("no account signed in", 1);
            return;
        }
        CallbackInfo info = new CallbackInfo();
        info.userId = account;
        info.platformId = "qy";
        info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        info.sign = sign(SIGN_KEY, info.userId, info.platformId, info.timestamp);
        listener.onLogin(info, 0);
    }

    public void logout() {
        Log.d(TAG, "logout");
        listener.onLogout(0);
    }

    public void pay(QYPayInfo info) {
        Log.d(TAG, "pay " + info + (paying ? " paid" : " unpaid"));
        listener.onPay(paying ? 0 : 1);
    }

    public void sdkRoleInfo(RoleInfos info) {
        Log.d(TAG, "sdkRoleInfo " + info);
    }

    public void sdkExit() {
        Log.d(TAG, "sdkExit");
        listener.onExit(0);
    }

    public void sdkDestroy() {
        Log.d(TAG, "sdkDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onReStart(Activity activity) {
        Log.d(TAG, "onReStart");
    }
}
