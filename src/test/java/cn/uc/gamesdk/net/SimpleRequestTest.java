/*
 * Checks SimpleRequest and LogContent under Robolectric. One test sends through the server stub
 * and reads back what it echoed. Another serves fixed replies from a local HTTP server to check
 * the error codes. The last opens an encrypted log content with the stats key and checks its
 * fields.
 */
package cn.uc.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import cn.gundam.sdk.shell.param.GameParams;
import cn.gundam.sdk.shell.param.Params;
import cn.gundam.sdk.shell.util.CryptoUtil;
import cn.gundam.sdk.shell.util.DeviceUtil;
import cn.uc.gamesdk.net.url.UrlManager;
import cn.uc.gamesdk.server.ShellServerStub;
import cn.uc.gamesdk.stats.LogContent;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleRequestTest {

    /**
     * Anonymous Params with two Key fields. As a direct subclass, its JSON is exactly {"tm":"from
     * params","role":"r1"}.
     */
    private final Params params = new Params() {
        @Key("tm")
        String tm = "from params";
        @Key("role")
        String role = "r1";
    };

    /** Sends through a server in place of the stand-in that answers with this status and body. */
    private Result sendAnswered(int status, byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(UrlManager.getConfig().resolve("")).getPort()), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            return SimpleRequest.create("user.login").send(params);
        } finally {
            // Stopped in finally so the port is free for the next call even when send throws.
            server.stop(0);
        }
    }

    @Test
    public void sendRoundTripsThroughServer() throws Exception {
        // Only gameId reaches the request JSON, so the debug value here does not show in the
        // assertions.
        GameParams.INSTANCE.setGame(2001, false);
        ShellServerStub.start();
        Result result;
        try {
            result = SimpleRequest.create("user.login").send(params);
        } finally {
            // Stopped in finally so a failed send does not leave the stub holding the port for
            // other tests.
            ShellServerStub.stop();
        }
        assertEquals(0, result.getCode());
        assertEquals("ok user.login", result.getMessage());
        JSONObject received = result.getData();
        // The stub echoes what it received. These checks pin the exact path with its query, and
        // each Params block as JSON text: game, client and the caller's data.
        assertEquals("/shell/user.login?ver=0&df=adat&os=android", received.getString("path"));
        assertEquals("user.login", received.getString("service"));
        assertEquals("{\"gameId\":2001}", received.getString("game"));
        assertEquals("{\"type\":\"android\"}", received.getString("client"));
        assertEquals("{\"tm\":\"from params\",\"role\":\"r1\"}", received.getString("data"));
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        // A non-200 status passes through as the Result code, with the HTTP reason phrase as the
        // message.
        Result httpError = sendAnswered(503, new byte[0]);
        assertEquals(503, httpError.getCode());
        assertEquals("Service Unavailable", httpError.getMessage());
        // A 200 reply that does not open under the session key maps to -999. A request with an
        // empty service name maps to -9999.
        assertEquals(-999, sendAnswered(200, "not under the session key".getBytes()).getCode());
        assertEquals(-9999, SimpleRequest.create("").send(params).getCode());
    }

    @Test
    public void logContentEncryptsDeviceFieldsAndParams() throws Exception {
        // LogContent reads device ids, so DeviceUtil needs a Context first. The installId stored
        // then is what the later getInstallId call returns.
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        GameParams.INSTANCE.setGame(2001, true);
        LogContent log = new LogContent(params);
        log.setLogType(LogContent.LOG_TYPE_8);
        byte[] sealed = Base64.decode(log.getContent(), Base64.DEFAULT);
        // The content is Base64 of the sealed JSON. Opened with the stats key, it holds device
        // fields together with the params' own keys.
        JSONObject content = new JSONObject(new String(CryptoUtil.crypt(Cipher.DECRYPT_MODE, CryptoUtil.STATS_KEY, sealed)));
        assertEquals("android", content.getString("os"));
        assertEquals(2001, content.getInt("gameId"));
        assertEquals("from params", content.getString("tm"));
        assertEquals("r1", content.getString("role"));
        assertEquals(DeviceUtil.getInstallId(), content.getString("installId"));
        assertTrue(content.has("imei") && content.has("androidId") && content.has("utdid"));
        // The outer JSON has contentType 1, the logType set above and the encrypted string itself,
        // compared in that key order.
        JSONObject expected = new JSONObject().put("contentType", 1).put("logType", 8).put("content", log.getContent());
        assertEquals(expected.toString(), log.toJsonObject().toString());
    }
}
