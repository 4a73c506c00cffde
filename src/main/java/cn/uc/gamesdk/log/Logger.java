/*
 * Writes method: message lines under the caller's tag to android.util.Log, at debug or error
 * level.
 */
package cn.uc.gamesdk.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String method, String msg) {
        Log.d(tag, method + ": " + msg);
    }

    public static void debug(String tag, String method, String msg, Throwable tr) {
        Log.d(tag, method + ": " + msg, tr);
    }

    public static void error(String tag, String method, String msg, Throwable tr) {
        Log.e(tag, method + ": " + msg, tr);
    }
}
