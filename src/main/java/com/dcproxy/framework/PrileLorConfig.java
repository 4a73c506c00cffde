/*
 * Holds global state for the proxy layer. It has platform ids read from dcproxy.properties, user
 * fields, role objects the game fills, and init and login flags on a singleton.
 */
package com.dcproxy.framework;

import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;

public class PrileLorConfig {

    /**
     * Static finals, so values are fixed when the class loads; later changes to the properties
     * file have no effect in a running process.
     */
    public static final String JYSL_GAMEID = PlatformConfig.getInstance().getData("JYSL_GAMEID", "");
    public static final String JYSL_PARTNERID = PlatformConfig.getInstance().getData("JYSL_PARTNERID", "");
    public static final String JYSL_CHANNEL_ID = PlatformConfig.getInstance().getData("JYSL_CHANNEL_ID", "");

    /**
     * Public mutable statics shared across the SDK, with no synchronization around them.
     */
    public static String sUid;
    public static String sAccount;
    public static String sNewUid;
    public static String sToken;
    public static String sUserName;

    // 游戏在上报前设置的角色信息
    public static DcRoleParam onCreateRoleInfo;
    public static DcRoleParam onEnterRoleInfo;
    public static DcRoleParam onLevelUpRoleInfo;

    private static final PrileLorConfig instance = new PrileLorConfig();
    /**
     * Both flags start false, and only their setters change them.
     */
    private boolean isInit;
    private boolean isLogin;

    public static PrileLorConfig getInstance() {
        return instance;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
