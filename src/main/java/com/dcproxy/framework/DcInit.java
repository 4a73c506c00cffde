/*
 * Singleton whose beginInit forwards to ProxyPluginSDK.initChannelSDK; it holds no state of its
 * own.
 */
package com.dcproxy.framework;

import com.prilelor.qy.ProxyPluginSDK;

public class DcInit {

    private static final DcInit instance = new DcInit();

    public static DcInit getInstance() {
        return instance;
    }

    public void beginInit() {
        ProxyPluginSDK.getInstance().initChannelSDK();
    }
}
