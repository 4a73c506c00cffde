package cn.uc.gamesdk.server;

import android.util.Base64;

import cn.gundam.sdk.shell.util.CryptoUtil;
import cn.uc.gamesdk.net.crypto.SecureChannel;
import cn.uc.gamesdk.net.url.UrlManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * Stand-in for the shell's server, on 127.0.0.1 at gamesdk.properties' server.url. It derives the
 * session key from the request's ephemeral public key and its own private key, decrypts the body,
 * and answers under the same key {code: 0, message, data: the request it received plus its path},
 * or HTTP 400 when it cannot read the request.
 */
public final class ShellServerStub {

    private static final String PRIVATE_KEY = "MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCDoINwcMMvEJrx2tDWK8GMqHW3yhCJmAH2bJVwR41wjkA==";
    private static HttpServer server;
    private static PrivateKey privateKey;

    public static void start() throws Exception {
        privateKey = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
        URL url = new URL(UrlManager.getConfig().resolve(""));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), ShellServerStub::answer);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        byte[] reply;
        try {
            byte[] key = SecureChannel.sharedKey(privateKey, Arrays.copyOf(body, SecureChannel.PUBLIC_KEY_LENGTH));
            byte[] plain = CryptoUtil.crypt(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(body, SecureChannel.PUBLIC_KEY_LENGTH, body.length));
            JSONObject request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            request.put("path", exchange.getRequestURI().toString());
            JSONObject result = new JSONObject().put("code", 0).put("message", "ok " + request.getString("service")).put("data", request);
            reply = CryptoUtil.crypt(Cipher.ENCRYPT_MODE, key, result.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            status = 400;
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
