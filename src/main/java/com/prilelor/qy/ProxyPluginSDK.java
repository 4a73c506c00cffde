/*
 * Adapts the game framework's calls, made through JyslSDK and PrileLorConfig, to the channel SDK
 * behind QYManager for init, login, payment, role reports and Activity lifecycle. The singleton
 * stores the Activity in IninSDK. initChannelSDK then registers one listener whose callbacks
 * answer the game through JyslSDK's result callback: code 1 for init success, 7 for login failure
 * or logout, and 9 and 11 for payment success and failure. A channel login is verified by the
 * server in loginVerifyToken, which fills the PrileLorConfig user fields and the mUid and mAccount
 * copies that reLogin later sends back. pay depends on that state: when init or login is missing,
 * it re-runs that step instead of paying.
 */
package com.prilelor.qy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.funHttp.httputil.BaseJsonResponse;
import com.dcproxy.framework.funHttp.httputil.DcHttp;
import com.dcproxy.framework.funHttp.httputil.HttpContract;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.plugin.DcPublicPlugin;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.DcToast;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.qy.plugin.ProxyPayPlugin;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启游SDK 插件
 **/
public class ProxyPluginSDK {

    private String TAG = "Qy-Proxy";

    /**
     * getInstance creates the instance on first call, using a plain null check with no locking.
     */
    private static ProxyPluginSDK instance = null;

    private ProxyPluginSDK() {
    }

    private int jh_openid;
    /**
     * These are set only after a successful token check; until then reLogin reports empty strings.
     */
    private String mUid = "";
    private String mAccount = "";
    private String partner_openId = "";

    public static ProxyPluginSDK getInstance() {
        if (instance == null) {
            instance = new ProxyPluginSDK();
        }
        return instance;
    }

    public void initPushSDK(Context paramContext) {

    }

    /**
     * 初始化sdk
     */
    public void IninSDK() {
        DcLogUtil.d(TAG, "init  sdk");
        // The Activity is captured here. initChannelSDK, the exit path and the lifecycle
        // forwarding all use it, so IninSDK has to run first.
        mActivity = JyslSDK.getInstance().getActivity();
        DcInit.getInstance().beginInit();
    }

    public void initChannelSDK() {
        // Passes mActivity as the SDK context; if IninSDK has not run yet, this is null.
        SdkInitInfo sdkInitInfo = new SdkInitInfo();
        sdkInitInfo.setmCtx(mActivity);
        QYManager.getInstace().init(sdkInitInfo, new SDKListener() {
            @Override
            public void onInit(int i) {
                // In every listener callback here, 0 means success. Other codes are logged, mapped
                // to a failure result or ignored.
                if (i == 0) {
                    DcLogUtil.d(TAG, "init success");
                    // Setting isInit to true is what lets pay get past its first check.
                    PrileLorConfig.getInstance().setIsInit(true);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("game_id", PrileLorConfig.JYSL_GAMEID);
                        jsonObject.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                        jsonObject.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                        jsonObject.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                        JyslSDK.getInstance().getResultCallback().onResult(1, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    DcLogUtil.d(TAG, "init fail");
                }
            }

            @Override
            public void onLogin(Object o, int i) {
                if (i == 0) {
                    // The cast assumes the success payload is a CallbackInfo; the failure branch
                    // only calls toString on o.
                    CallbackInfo callbackInfo = (CallbackInfo) o;
                    DcLogUtil.d(TAG, "登录成功 " + callbackInfo.toString());
                    // The four channel login fields go into a SortedMap, so they are iterated in
                    // key order when sent for server verification.
                    SortedMap<String, String> param = new TreeMap<>();
                    param.put("qy_userId", callbackInfo.userId);
                    param.put("qy_platformId", callbackInfo.platformId);
                    param.put("qy_timestamp", callbackInfo.timestamp);
                    param.put("qy_sign", callbackInfo.sign);
                    loginVerifyToken(param);
                } else {
                    DcLogUtil.d(TAG, "登录失败 " + o.toString());
                    PrileLorConfig.getInstance().setIsLogin(false);
                    // Login failure sends code 7 with null data, while reLogin sends the same code
                    // with uid and account.
                    JyslSDK.getInstance().getResultCallback().onResult(7, null);
                }
            }

            @Override
            public void onLogout(int i) {
                if (i == 0) {
                    // A successful channel logout is passed on to the game as a re-login.
                    reLogin();
                }
            }

            @Override
            public void onExit(int i) {
                if (i == 0) {
                    // Destroys the SDK, finishes the Activity, then kills the process, so nothing
                    // after killProcess runs.
                    QYManager.getInstace().sdkDestroy();
                    mActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onPay(int i) {
                if (i == 0) {
                    JyslSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
                } else {
                    JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                }
            }
        });
    }

    //重新下发login给游戏
    private void reLogin() {
        // The uid and account come from the last successful verification, or are empty strings if
        // none has happened.
        JSONObject js_data = new JSONObject();
        try {
            js_data.put("uid", mUid);
            js_data.put("account", mAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The login flag is cleared before the game receives code 7.
        PrileLorConfig.getInstance().setIsLogin(false);
        JyslSDK.getInstance().getResultCallback().onResult(7, js_data);
        // A new channel login starts only when Game_Type is "h5", which is also the default when
        // the key is unset; for other types no login starts here.
        if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
            login();
        }
    }

    private Activity mActivity;//需要传入Activity

    public void login() {
        DcLogUtil.d(TAG, "开始登录");
        QYManager.getInstace().login();
    }

    public void logout() {
        DcLogUtil.d(TAG, "logout");
        QYManager.getInstace().logout();
    }

    /**
     * 商品支付
     */
    public void pay(final DcPayParam param) {

        // Without init, pay starts init again and returns without paying; this payment is not
        // retried once init succeeds.
        if (!PrileLorConfig.getInstance().isInit()) {
            initChannelSDK(); //二次初始化
            return;
        }

        // A null uid or empty token sends the player to login and also returns without paying.
        if (PrileLorConfig.sUid == null || TextUtils.isEmpty(PrileLorConfig.sToken)) {
            login();
            return;
        }

        // The server order is created first. Its orderId is written into param before startPay,
        // which sends it as both the order id and the callback string.
        ProxyPayPlugin.payOrderId(PrileLorConfig.sUid, param, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                param.setOrderID(jsonObject.optString("orderId"));
                // payType defaults to 1 when absent. Values 2 and 3 end here with no channel
                // payment; any other value pays through the channel.
                int payType = jsonObject.optInt("payType", 1);
                DcLogUtil.d("payType = " + payType);
                switch (payType) {
                    case 2:
                        break;
                    case 3:
                        break;
                    default:
                        startPay(param);
                        break;
                }

            }

            @Override
            public void onFaile(String s) {
                JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
            }
        });
    }

    private void startPay(DcPayParam dcPayParam) {
        QYPayInfo qyPayInfo = new QYPayInfo();//封装QYPayInfo支付信息
        qyPayInfo.setCpOrderId(dcPayParam.getOrderID());        //支付订单号
        qyPayInfo.setRoleId(dcPayParam.getRoleId());           //角色id
        qyPayInfo.setRoleName(dcPayParam.getRoleName());       //角色名称
        qyPayInfo.setCallBackStr(dcPayParam.getOrderID());     //游戏内部转递参数
        qyPayInfo.setProductId(dcPayParam.getProductId());     //商品id
        // The cast drops any fractional part of the price, so 6.9 becomes 6.
        qyPayInfo.setMoney((int) dcPayParam.getPrice());       //商品费用
        // The notice address is a fixed prefix followed by the partner id and game package from
        // PlatformConfig, each an empty string when unset.
        String noticeUrl = "http://sdk.payment.example/partner/pay/" + PlatformConfig.getInstance().getData("JYSL_PARTNERID", "") + "/" + PlatformConfig.getInstance().getData("JYSL_GAME_PKG", "");
        qyPayInfo.setNoticeUrl(noticeUrl);  //游戏充值通知地址
        qyPayInfo.setPayType(1);                  //商品支付类型
        qyPayInfo.setMoreCharge(0);
        qyPayInfo.setProductName(dcPayParam.getProductName());    //商品名称
        qyPayInfo.setRate(100);                    //充值比例
        qyPayInfo.setGameGold("钻石");          //游戏币名
        QYManager.getInstace().pay(qyPayInfo);
    }

    public void CheckUpdateStart() {
    }

    public void CheckUpdateFinish() {
    }

    public void ClickEnterGameButton() {
    }

    public void applicationOnCreate(Context paramContext) {
    }

    public void attachBaseContext(final Context paramContext) {
    }

    public void openIdCheck() {
    }

    /**
     * 创建角色
     */
    public void createRole() {
        // The type codes are 0 for role creation, 1 for entering the game and 2 for level-up, each
        // paired with its matching role info from PrileLorConfig.
        submitUserInfo(PrileLorConfig.onCreateRoleInfo, 0);
    }

    /**
     * 进入游戏
     */
    public void enterGame() {
        submitUserInfo(PrileLorConfig.onEnterRoleInfo, 1);
    }

    /**
     * 角色升级
     */
    public void roleUpLevel() {
        submitUserInfo(PrileLorConfig.onLevelUpRoleInfo, 2);
    }

    public void arriveRole() {


    }


    /**
     * 提交用户信息
     *
     * @param dcRoleParam 角色信息
     * @param type        信息类型：0 创建角色，1 进入游戏，2 角色升级
     */
    private void submitUserInfo(DcRoleParam dcRoleParam, int type) {
        // A null role, such as an unset PrileLorConfig entry, means nothing is reported.
        if (dcRoleParam == null) {
            return;
        }
        RoleInfos roleInfos = new RoleInfos();
        roleInfos.setInfoType(type);
        roleInfos.setRoleId(dcRoleParam.getRoleId());
        // The numeric level is turned into a string by concatenation, because RoleInfos takes it
        // as text.
        roleInfos.setRoleLevel(dcRoleParam.getRoleLevel() + "");
        roleInfos.setServerId(dcRoleParam.getServerId());
        roleInfos.setRoleName(dcRoleParam.getRoleName());
        roleInfos.setServerName(dcRoleParam.getServerName());
        roleInfos.setCreateRoleTime(dcRoleParam.getRoleCreateTime());// 角色创建时间
        // Balance and party name are fixed values, not taken from the role.
        roleInfos.setBalance("0");  // 金币数量
        roleInfos.setPartyName("无帮派");// 帮派名
        roleInfos.setRoleUpLevelTime(dcRoleParam.getRoleLevelTime());// 角色等级变化时间
        QYManager.getInstace().sdkRoleInfo(roleInfos);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the channel SDK together with the stored Activity.
        QYManager.getInstace().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        QYManager.getInstace().onNewIntent(mActivity, intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Each lifecycle call is forwarded only once an Activity has been stored.
     */
    public void onStart() {
        if (mActivity != null) {
            QYManager.getInstace().onStart(mActivity);
        }
    }

    public void onPause() {
        if (mActivity != null) {
            QYManager.getInstace().onPause(mActivity);
        }
    }

    public void onResume() {
        if (mActivity != null) {
            QYManager.getInstace().onResume(mActivity);
        }
    }

    public void onStop() {
        if (mActivity != null) {
            QYManager.getInstace().onStop(mActivity);
        }
    }

    public void onDestroy() {
        if (mActivity != null) {
            // On destroy the SDK is torn down instead of receiving a destroy callback.
            QYManager.getInstace().sdkDestroy();
        }
    }

    public void onRestart() {
        if (mActivity != null) {
            QYManager.getInstace().onReStart(mActivity);
        }
    }

    public boolean onBackPressed() {
        // Back presses always go to the channel SDK's exit flow and are reported as handled. The
        // actual shutdown happens in onExit when it reports 0.
        QYManager.getInstace().sdkExit();
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }


    public void showFloat() {

    }

    public void closeFloat() {

    }

    public void showTips(boolean b) {

    }

    public void showMarqueeView(JSONObject object) {

    }

    //验证SDK token
    private void loginVerifyToken(SortedMap<String, String> map) {
        // Posts the sorted channel login fields to the server's login check.
        DcHttp.url(HttpContract.SDK_AUTHLOGIN).param(map).post(new BaseJsonResponse() {
            @Override
            public void onSuccess(JSONObject data) {
                DcLogUtil.d("loginVerifyToken", "onSuccess");
                // The result is applied on the UI thread of the framework's Activity.
                JyslSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // loginSuccessData runs before any field is read. uid, account and
                            // newUid all take user_id. A missing user_id or token throws
                            // JSONException, which skips the rest of the assignments and leaves
                            // the login flag unchanged; a missing username becomes an empty
                            // string.
                            DcPublicPlugin.getInstance().loginSuccessData(data);
                            PrileLorConfig.sUid = data.getString("user_id");
                            PrileLorConfig.sAccount = data.getString("user_id");
                            PrileLorConfig.sNewUid = data.getString("user_id");
                            PrileLorConfig.sToken = data.getString("token");
                            PrileLorConfig.sUserName = data.optString("username");
                            // 登录成功 设置全局uid 和 account
                            mUid = PrileLorConfig.sUid;
                            mAccount = PrileLorConfig.sAccount;
                            PrileLorConfig.getInstance().setIsLogin(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {

            }

            @Override
            public void onFail(JSONObject jsonObject) {
                // The server's msg is logged when present, otherwise an empty string.
                DcLogUtil.e("loginVerifyToken", "onFaile msg: " + (jsonObject != null && jsonObject.has("msg") ? jsonObject.optString("msg") : ""));
                // As in reLogin, only "h5" games restart the channel login after a failed check.
                if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                    login();
                }
            }

            @Override
            public void onMessage(String str) {
                // Shows the server's message text as a toast on the framework's Activity.
                DcToast.showMessage(JyslSDK.getInstance().getActivity(), str);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
