/*
 * Holds process-wide game settings, set through setGame. Only gameId has a Key, so id 2001 gives
 * {"gameId":2001}, and the debug flag stays out of the JSON.
 */
package cn.gundam.sdk.shell.param;

/**
 * 游戏参数，由游戏设置一次
 */
public class GameParams extends Params {

    public static final GameParams INSTANCE = new GameParams();

    @Key("gameId")
    int gameId;

    private boolean debug;

    public void setGame(int gameId, boolean debug) {
        this.gameId = gameId;
        this.debug = debug;
    }

    public int getGameId() {
        return gameId;
    }

    public boolean debug() {
        return debug;
    }
}
