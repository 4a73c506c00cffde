/*
 * Drives the shell side once under Robolectric. With the server stub running, the game sets its id
 * and debug flag and gives DeviceUtil the application Context. It sends one user.login request
 * built from an anonymous Params and prints the Result. It then prints the JSON of a LogContent
 * made from the same params.
 */
import cn.gundam.sdk.shell.param.GameParams;
import cn.gundam.sdk.shell.param.Params;
import cn.gundam.sdk.shell.util.DeviceUtil;
import cn.uc.gamesdk.net.Result;
import cn.uc.gamesdk.net.SimpleRequest;
import cn.uc.gamesdk.server.ShellServerStub;
import cn.uc.gamesdk.stats.LogContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The game's part: hands in its id and Context, sends one request and builds one log content. */
@RunWith(RobolectricTestRunner.class)
public class ShellExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ShellServerStub.start();
        GameParams.INSTANCE.setGame(2001, true);
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        Params params = new Params() {
            @Key("name")
            String name = "player1";
        };
        Result result = SimpleRequest.create("user.login").send(params);
        System.out.println("RESULT " + result.getCode() + " " + result.getMessage() + " " + result.getData());
        System.out.println("LOG CONTENT " + new LogContent(params).toJsonObject());
        ShellServerStub.stop();
    }
}
