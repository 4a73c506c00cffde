/*
 * Builds the SDK endpoint URLs once, when the class loads, by appending fixed paths to
 * JYSL_SDK_URL from PlatformConfig.
 */
package com.dcproxy.framework.funHttp.httputil;

import com.dcproxy.framework.util.PlatformConfig;

public class HttpContract {

    public static final String BASE_URL = PlatformConfig.getInstance().getData("JYSL_SDK_URL", "");
    public static final String SDK_AUTHLOGIN = BASE_URL + "/sdk/authLogin";
    public static final String SDK_PAY_ORDER = BASE_URL + "/sdk/payOrder";
}
