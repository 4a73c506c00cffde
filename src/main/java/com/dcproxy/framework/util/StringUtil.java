/*
 * Parses a JSON object string; on invalid JSON it logs and returns null instead of throwing.
 */
package com.dcproxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    public static JSONObject toJSON(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            DcLogUtil.e("StringUtil", "toJSON " + e);
            return null;
        }
    }
}
