/*
 * Sends one JSON request to a named service as an encrypted HTTP POST and turns the reply into a
 * Result. send wraps the caller's Params in a body that also carries a request id, the service
 * name, and game and client info. It encrypts that body with a fresh session from the shared
 * SecureChannel and posts it to a URL built from the resolved base URL, the service name and a
 * fixed query string. The reply is decrypted with the same session object. No exception leaves
 * send: every failure is returned as a Result code.
 */
package cn.uc.gamesdk.net;

import android.text.TextUtils;

import cn.gundam.sdk.shell.param.ClientType;
import cn.gundam.sdk.shell.param.GameParams;
import cn.gundam.sdk.shell.param.Params;
import cn.gundam.sdk.shell.util.JsonUtil;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.net.crypto.SecureChannel;
import cn.uc.gamesdk.net.crypto.key.SecureSession;
import cn.uc.gamesdk.net.http.HttpClient;
import cn.uc.gamesdk.net.http.HttpResponse;
import cn.uc.gamesdk.net.url.UrlConfig;
import cn.uc.gamesdk.net.url.UrlManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单网络请求
 * 
 */
public class SimpleRequest {
    /** 标签 */
    private static final String TAG = "SimpleRequest";
    /** 服务名称 */
    private String url;
    /** URL解析器 */
    private UrlConfig urlResolver;
    /** HTTP客户端 */
    private HttpClient httpClient;

    /** 安全通道 */
    private SecureChannel secureChannel;

    /**
     * 创建网络请求
     * 
     * @param url
     *            服务名称
     */
    private SimpleRequest(String url) {
        // The service name has two uses: it is the key UrlConfig resolves to a base URL, and it is
        // the path segment appended to that base.
        this.url = url;
        this.urlResolver = UrlManager.getConfig();
        this.httpClient = new HttpClient();
        this.secureChannel = SecureChannel.getInstance();
    }

    /**
     * 创建请求
     * 
     * @param url
     *            服务名称
     * @return 请求对象
     */
    public static SimpleRequest create(String url) {
        // Each call builds a new request with its own HttpClient.
        return new SimpleRequest(url);
    }

    /**
     * 发送请求
     * 
     * @param params
     *            请求数据
     * @return 请求结果
     */
    public Result send(Params params) {
        // Stays null only until a branch below assigns it; the success path, the non-success path
        // and both catch blocks each set a value.
        Result responseResult = null;
        String request = buildRequestBody(params);
        Logger.debug(TAG, "post", "requset=" + request);
        // One session per send call, kept until the response arrives because the decrypt step
        // below must use this same object.
        SecureSession secureSession = secureChannel.newSession();
        try {
            // getBytes uses the platform default charset, and the response is decoded with the
            // same default at the new String call below.
            byte[] content = secureChannel.encrypt(request.getBytes(),
                    secureSession);
            Logger.debug(TAG, "post", "request=" + new String(content));
            HttpResponse response = postBytes(content);
            // A non-success HTTP response is not decrypted; its code and message become the Result
            // directly.
            if (response.isSuccess()) {
                byte[] data = secureChannel.decrypt(response.getData(),
                        secureSession);
                String responseData = new String(data);
                Logger.debug(TAG, "post", "response=" + responseData);
                responseResult = JsonUtil.fromJson(
                        responseData, Result.class);
            } else {
                responseResult = Result.of(response.getCode(), response.getMessage());
            }
        } catch (SecurityException e) {
            Logger.error(TAG, "post", "加解密失败", e);
            responseResult = Result.of(-999, "加解密失败");
        } catch (Exception e) {
            Logger.error(TAG, "post", "发送请求失败", e);
            responseResult = Result.of(-9999, "请求失败:"
                    + e.getMessage());
        }
        return responseResult;
    }

    /**
     * 发起请求
     * 
     * @param data
     *            请求数据二进制
     * @return 响应
     */
    private HttpResponse postBytes(byte[] data) {
        // The URL is empty when the service name is empty or the resolver returns nothing;
        // throwing here makes send report -9999.
        String postUrl = buildUrl();
        if (TextUtils.isEmpty(postUrl)) {
            throw new IllegalArgumentException("post url is empty");
        }
        Logger.debug(TAG, "post", "url=" + postUrl);
        return httpClient.url(postUrl).post(data);
    }

    /**
     * 组装URL
     * 
     * @return 完整URL
     */
    private String buildUrl() {
        // An empty base is returned unchanged, with no slash, service name or query added.
        String baseUrl = resolveBaseUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            String queryString = buildQueryString();
            // Example: base "host/api" and service "login" give "host/api/login?" followed by the
            // query string. If the combined URL already holds a '?', the query is joined with '&'
            // instead.
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            baseUrl += url;
            baseUrl += ((baseUrl.lastIndexOf('?') != -1) ? "&"
                    : "?")
                    + queryString;
        }
        return baseUrl;
    }

    /**
     * 获取基础URL
     * 
     * @return 基础URL
     */
    private String resolveBaseUrl() {
        // An empty service name short-circuits to "" without asking the resolver.
        return TextUtils.isEmpty(url) ? "" : urlResolver.resolve(url);
    }

    /**
     * 组装查询字符串
     * 
     * @return 查询字符串
     */
    private String buildQueryString() {
        // A new UrlQuery is built on each call, but its fields have fixed initial values, so the
        // text only changes if the key order from JSONObject changes.
        return new UrlQuery().toString();
    }

    /**
     * 构建请求主体
     * 
     * @param params
     *            源请求数据
     * @return 请求主体JSON字符串
     */
    private String buildRequestBody(Params params) {
        // The caller's params end up nested under the "data" key of the body.
        RequestBody body = new RequestBody(params);
        return body.toJsonObject().toString();
    }

    /**
     * 查询字符串
     */
    private class UrlQuery extends Params {
        /** 请求版本号 */
        @Key("ver")
        int version = 0;
        /** 请求数据格式 */
        @Key("df")
        String dataFormat = "adat";
        /** 操作系统 */
        @Key("os")
        String os = "android";

        /**
         * Joins the JSON form of the fields into key=value pairs separated by '&', in whatever
         * order JSONObject.keys yields them. Values are appended as their plain toString form.
         */
        @Override
        public String toString() {
            JSONObject json = toJsonObject();
            Iterator<String> keys = json.keys();
            StringBuilder builder = new StringBuilder();
            while (keys.hasNext()) {
                // A separator goes before every pair except the first.
                if (builder.length() > 0) {
                    builder.append("&");
                }
                String key = keys.next();
                try {
                    Object val = json.get(key);
                    builder.append(key);
                    builder.append("=");
                    builder.append(val);
                } catch (JSONException e) {
                    Logger
                            .error(TAG, "toString", "JSON转换异常",
                                    e);
                }
            }
            return builder.toString();
        }
    }

    /**
     * 请求数据主体
     */
    private class RequestBody extends Params {
        /** 请求ID */
        @Key("id")
        long requestId = System.currentTimeMillis();
        /** 服务名称 */
        @Key("service")
        String service = url;
        /** 游戏参数 */
        @Key("game")
        GameParams game = GameParams.INSTANCE;
        /** 客户端类型 */
        @Key("client")
        ClientType client = ClientType.INSTANCE;
        /** 请求数据 */
        @Key("data")
        Params data;

        /**
         * 创建请求主体数据
         * 
         * @param data
         *            请求数据
         */
        RequestBody(Params data) {
            // The other fields are filled by their initializers as the object is built. The id is
            // the current time in milliseconds, and service copies the enclosing request's url,
            // which is why this class must be inner and not static.
            this.data = data;
        }
    }

}  // END SimpleRequest
