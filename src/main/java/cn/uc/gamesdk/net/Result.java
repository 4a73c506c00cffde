/*
 * Holds a request outcome: code, message and optional data. The Key names let JsonUtil fill these
 * private fields from a JSON reply.
 */
package cn.uc.gamesdk.net;

import cn.gundam.sdk.shell.param.Params.Key;

import org.json.JSONObject;

/**
 * 请求结果，code 为 0 表示成功
 */
public class Result {

    @Key("code")
    private int code;
    @Key("message")
    private String message;
    @Key("data")
    private JSONObject data;

    /**
     * Private, so code builds results through of(), while reflection such as JsonUtil can still
     * create them.
     */
    private Result() {
    }

    public static Result of(int code, String message) {
        Result result = new Result();
        result.code = code;
        result.message = message;
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getData() {
        return data;
    }
}
