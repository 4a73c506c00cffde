package com.pgame.sdkall.listener;

/** Stand-in for the channel SDK's listener; 0 means success. */
public interface SDKListener {
    void onInit(int code);

    void onLogin(Object result, int code);

    void onLogout(int code);

    void onExit(int code);

    void onPay(int code);
}
