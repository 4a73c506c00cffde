/*
 * Creates a pay order from the user id, the platform ids and the game's DcPayParam, posted as a
 * form to the pay-order endpoint. It translates DcHttp's reply for the PartnerController callback.
 * The callbacks run on DcHttp's worker thread, not the caller's.
 */
package com.prilelor.qy.plugin;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.funHttp.httputil.BaseJsonResponse;
import com.dcproxy.framework.funHttp.httputil.DcHttp;
import com.dcproxy.framework.funHttp.httputil.HttpContract;
import com.dcproxy.framework.httpcontroller.PartnerController;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 向SDK服务器下单
 **/
public class ProxyPayPlugin {

    public static void payOrderId(String uid, DcPayParam param, final PartnerController.SuccessCallback callback) {
        // A TreeMap sorts the keys, so the form goes out in alphabetical order: cp_order_id,
        // game_id, money, partner_id, product_id, product_name, role_id, role_name, uid.
        SortedMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("game_id", PrileLorConfig.JYSL_GAMEID);
        map.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
        map.put("cp_order_id", param.getOrderID());
        map.put("role_id", param.getRoleId());
        map.put("role_name", param.getRoleName());
        map.put("product_id", param.getProductId());
        map.put("product_name", param.getProductName());
        // String.valueOf on a double, so a price of 6 is sent as 6.0.
        map.put("money", String.valueOf(param.getPrice()));
        DcHttp.url(HttpContract.SDK_PAY_ORDER).param(map).post(new BaseJsonResponse() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                callback.onSuccess(jsonObject);
            }

            @Override
            public void onFail(JSONObject jsonObject) {
                // A network error brings no reply, so the message is empty; a rejection passes on
                // the server's msg.
                callback.onFaile(jsonObject == null ? "" : jsonObject.optString("msg"));
            }
        });
    }
}
