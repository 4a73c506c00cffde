package com.dcproxy.server;

import com.dcproxy.framework.funHttp.httputil.HttpContract;
import com.pgame.sdkall.QYManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the aggregation SDK's server, on 127.0.0.1 at the port of JYSL_SDK_URL: checks the
 * channel's login sign and creates orders. Replies are {code, msg, data}, code 0 meaning success.
 */
public final class SdkServerStub {

    /** The key the login sign is checked with; the channel stand-in signs with QYManager.SIGN_KEY. */
    public static String signKey = QYManager.SIGN_KEY;
    private static final AtomicInteger orders = new AtomicInteger();
    private static HttpServer server;

    public static void start() throws IOException {
        URL login = new URL(HttpContract.SDK_AUTHLOGIN);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", login.getPort()), 0);
        server.createContext(login.getPath(), exchange -> answer(exchange, true));
        server.createContext(new URL(HttpContract.SDK_PAY_ORDER).getPath(), exchange -> answer(exchange, false));
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, boolean login) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JSONObject reply = new JSONObject();
        try {
            if (!login) {
                String orderId = form.get("game_id") + "-" + form.get("uid") + "-" + orders.incrementAndGet();
                reply.put("code", 0).put("data", new JSONObject().put("orderId", orderId).put("payType", 1));
            } else if (QYManager.sign(signKey, form.get("qy_userId"), form.get("qy_platformId"), form.get("qy_timestamp")).equals(form.get("qy_sign"))) {
                String uid = form.get("qy_platformId") + "_" + form.get("qy_userId");
                String token = QYManager.sign(signKey, uid, form.get("qy_timestamp"), "token");
                reply.put("code", 0).put("data", new JSONObject().put("user_id", uid).put("token", token).put("username", form.get("qy_userId")));
            } else {
                reply.put("code", 1).put("msg", "登录校验失败");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
