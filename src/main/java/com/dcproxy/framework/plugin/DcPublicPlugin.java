/*
 * Singleton that passes login data to the game's result callback under code 5.
 */
package com.dcproxy.framework.plugin;

import com.dcproxy.openapi.JyslSDK;

import org.json.JSONObject;

public class DcPublicPlugin {

    /** 登录成功的结果码 */
    public static final int LOGIN_SUCCESS = 5;

    private static final DcPublicPlugin instance = new DcPublicPlugin();

    public static DcPublicPlugin getInstance() {
        return instance;
    }

    public void loginSuccessData(JSONObject data) {
        // Needs JyslSDK.init first; before it the callback is null and this throws
        // NullPointerException.
        JyslSDK.getInstance().getResultCallback().onResult(LOGIN_SUCCESS, data);
    }
}
