/*
 * Returns a fixed SDK version string that nothing changes at run time.
 */
package cn.gundam.sdk.shell;

public class SdkVersion {

    private static final String VERSION = "1.0.0";

    public static String get() {
        return VERSION;
    }
}
