/*
 * Runs the whole plug-in flow once under Robolectric, as a game would. The local SDK server stub
 * is started first. A real Activity and a printing result callback go to JyslSDK.init. Then login,
 * three role reports, a payment, the lifecycle hooks, logout and back-press are driven through the
 * ProxyPluginSDK singleton. Replies arrive on worker threads and main-looper posts, so idle()
 * follows each call that waits on the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.openapi.JyslSDK;
import com.dcproxy.server.SdkServerStub;
import com.pgame.sdkall.QYManager;
import com.prilelor.qy.ProxyPluginSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's part: hands its Activity to the plug-in and drives every job; prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() throws Exception {
        // Copies android.util.Log output to the console, so the SDK's logging shows beside the
        // printed results.
        ShadowLog.stream = System.out;
        SdkServerStub.start();
        QYManager.getInstace().setAccount("player1");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JyslSDK.getInstance().init(game, (code, data) -> System.out.println("GAME RECEIVED " + code + " " + data));
        ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();
        sdk.login();
        idle();
        DcRoleParam role = new DcRoleParam();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(1);
        role.setServerId("s1");
        // One role object serves all three role reports that follow.
        PrileLorConfig.onCreateRoleInfo = PrileLorConfig.onEnterRoleInfo = PrileLorConfig.onLevelUpRoleInfo = role;
        sdk.createRole();
        sdk.enterGame();
        sdk.roleUpLevel();
        DcPayParam pay = new DcPayParam();
        pay.setOrderID("cp-1");
        pay.setRoleId("r1");
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setPrice(6);
        sdk.pay(pay);
        idle();
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.logout();
        idle();
        sdk.onBackPressed();
        SdkServerStub.stop();
    }

    /**
     * Waits about one second in all: 20 rounds of a 50 ms sleep, each followed by running the
     * tasks queued on the main looper, so posted replies get delivered.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
