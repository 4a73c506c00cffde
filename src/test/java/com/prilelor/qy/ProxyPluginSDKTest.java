package com.prilelor.qy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.openapi.JyslSDK;
import com.dcproxy.server.SdkServerStub;
import com.pgame.sdkall.QYManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProxyPluginSDKTest {

    /**
     * Thread-safe list of callbacks in arrival order; index 0 is always the init report from
     * setUp, so each test's own reports start at index 1.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * The singleton outlives each test, so setUp resets the static state it reads instead of
     * building a new instance.
     */
    private final ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be listening before any login or pay call; tearDown stops it so the next
        // test can bind the same port again.
        SdkServerStub.start();
        // These statics survive between tests; clearing them makes login wait for a fresh token
        // and starts every role report empty.
        PrileLorConfig.sUid = null;
        PrileLorConfig.sToken = null;
        PrileLorConfig.onCreateRoleInfo = PrileLorConfig.onEnterRoleInfo = PrileLorConfig.onLevelUpRoleInfo = null;
        QYManager.getInstace().setAccount("player1");
        QYManager.getInstace().setPaying(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JyslSDK.getInstance().init(activity, (code, data) -> results.add(code + " " + data));
    }

    @After
    public void tearDown() {
        // signKey is static, and one test changes it, so it is restored before the next test
        // starts the server.
        SdkServerStub.signKey = QYManager.SIGN_KEY;
        SdkServerStub.stop();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, running queued main-looper tasks and sleeping 10 ms each time
        // (about 5 s at most), and stops early once the condition holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Passing results as the message makes a timeout show every callback received so far.
        assertTrue(results.toString(), condition.getAsBoolean());
    }

    private String channel() {
        return ShadowLog.getLogsForTag("QYManager").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    private void login() throws InterruptedException {
        sdk.login();
        await(() -> PrileLorConfig.sToken != null);
    }

    @Test
    public void initReportsIdsToTheGame() {
        // Init must send exactly one report and nothing else.
        assertEquals(List.of("1 {\"game_id\":\"1001\",\"partner_id\":\"37\",\"channel_id\":\"qy\",\"game_pkg\":\"com.prilelor.demo\"}"), results);
    }

    @Test
    public void loginVerifiesTokenAndHandsLoginDataToGame() throws Exception {
        login();
        // The server builds the uid as platformId "_" userId, so the account player1 becomes
        // qy_player1.
        assertEquals("qy_player1", PrileLorConfig.sUid);
        assertTrue(results.get(1), results.get(1).matches("5 \\{\"user_id\":\"qy_player1\",\"token\":\"\\w+\",\"username\":\"player1\"}"));
    }

    @Test
    public void channelLoginFailureGivesNotLoggedIn() {
        // With no account, the channel fails login with code 1 at once and no server call is made,
        // so "7 null" is checked without await.
        QYManager.getInstace().setAccount(null);
        sdk.login();
        assertEquals("7 null", results.get(1));
    }

    @Test
    public void rejectedTokenCheckShowsMessageAndLogsInAgain() throws Exception {
        // The server now checks the sign with a different key than the channel used, so it answers
        // code 1 with the message shown in the toast.
        SdkServerStub.signKey = "another key";
        sdk.login();
        // Splitting on "login player1" gives more than two pieces only when at least two login
        // attempts were logged, i.e. after a retry.
        await(() -> "登录校验失败".equals(ShadowToast.getTextOfLatestToast()) && channel().split("login player1").length > 2);
        // Clearing the account ends the retry loop: the next channel login fails and is reported
        // as "7 null".
        QYManager.getInstace().setAccount(null);
        await(() -> results.contains("7 null"));
        assertEquals(null, PrileLorConfig.sToken);
    }

    @Test
    public void logoutSendsUidAndAccountThenLogsInAgain() throws Exception {
        login();
        sdk.logout();
        // Index 1 holds the login, so the logout report comes next, at index 2.
        assertEquals("7 {\"uid\":\"qy_player1\",\"account\":\"qy_player1\"}", results.get(2));
        // After the logout, a fourth report must arrive, and it must be a fresh login ("5 ").
        await(() -> results.size() == 4);
        assertTrue(results.get(3).startsWith("5 "));
    }

    @Test
    public void payCreatesOrderAndReportsChannelResult() throws Exception {
        login();
        DcPayParam param = new DcPayParam();
        param.setOrderID("cp-1");
        param.setRoleId("r1");
        param.setProductId("gem60");
        param.setProductName("60 gems");
        param.setPrice(6.99);
        sdk.pay(param);
        await(() -> results.size() == 3);
        assertEquals("11 {\"msg\":\"支付失败\"}", results.get(2));
        // The cpOrderId the channel gets is the server's order id, game_id-uid-counter; the
        // counter grows across tests, so only the prefix is checked.
        assertTrue(channel(), channel().contains("cpOrderId=1001-qy_player1-"));
        // A price of 6.99 must reach the channel as money=6, so the price is truncated, not
        // rounded to 7.
        assertTrue(channel(), channel().contains("money=6, "));
        QYManager.getInstace().setPaying(true);
        sdk.pay(param);
        await(() -> results.size() == 4);
        assertEquals("9 {\"msg\":\"支付成功\"}", results.get(3));
        // With the server stopped, order creation fails, and the failure must still come back as
        // code 11.
        SdkServerStub.stop();
        sdk.pay(param);
        await(() -> results.size() == 5);
        assertEquals("11 {\"msg\":\"支付失败\"}", results.get(4));
    }

    @Test
    public void payBeforeInitOrLoginPaysNothing() throws Exception {
        // With init cleared, the first pay must re-run init (the "1 " report) and must not pay.
        PrileLorConfig.getInstance().setIsInit(false);
        sdk.pay(new DcPayParam());
        assertTrue(results.get(1).startsWith("1 "));
        sdk.pay(new DcPayParam());
        // The second pay, made before any login, must start a login instead; no "pay " line may
        // reach the channel.
        await(() -> PrileLorConfig.sToken != null && results.size() == 3);
        assertTrue(results.get(2).startsWith("5 "));
        assertFalse(channel().contains("pay "));
    }

    @Test
    public void roleReportsSendStoredInfoAndNothingWhenNull() {
        DcRoleParam role = new DcRoleParam();
        role.setRoleId("r1");
        role.setRoleLevel(12);
        // Only the create and level-up infos are set, so enterGame must send nothing (no
        // infoType=1). Create sends infoType 0 and level-up sends infoType 2.
        PrileLorConfig.onCreateRoleInfo = role;
        PrileLorConfig.onLevelUpRoleInfo = role;
        sdk.createRole();
        sdk.enterGame();
        sdk.roleUpLevel();
        String channel = channel();
        assertTrue(channel, channel.contains("sdkRoleInfo {infoType=0, roleId=r1, roleLevel=12"));
        assertFalse(channel, channel.contains("infoType=1"));
        assertTrue(channel, channel.contains("sdkRoleInfo {infoType=2, roleId=r1"));
    }

    @Test
    public void lifecycleReachesChannel() {
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.onActivityResult(1, 2, null);
        sdk.onNewIntent(new Intent("open"));
        sdk.onDestroy();
        // Each lifecycle call must reach the channel once, in order, after init; onRestart arrives
        // as onReStart, and the Intent is logged by its toString.
        assertTrue(channel(), channel().endsWith("init\nonStart\nonResume\nonPause\nonStop\nonReStart\nonActivityResult 1 2\nonNewIntent Intent { act=open }\nsdkDestroy"));
    }

    @Test
    public void backPressExitsFinishesAndKillsProcess() {
        // Back press must be consumed. The channel must see sdkExit then sdkDestroy, the activity
        // must finish, and ShadowProcess must record a kill of this pid.
        assertTrue(sdk.onBackPressed());
        assertTrue(channel(), channel().endsWith("sdkExit\nsdkDestroy"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
