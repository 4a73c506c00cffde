/*
 * Reads device identifiers from a Context stored once by init. System ids go through read, which
 * turns a null value or any exception, such as a missing permission, into an empty string.
 * installId and utdid are random UUIDs created on first use and kept in the private shell_device
 * preferences. They therefore stay the same across calls and restarts.
 */
package cn.gundam.sdk.shell.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * 设备信息，设备拒绝时为空串
 */
public class DeviceUtil {

    /**
     * Null until init. Until then the read-based getters return empty strings and kept throws.
     */
    private static Context context;

    /** 游戏启动时设置一次 */
    public static void init(Context ctx) {
        // Keeps the application Context rather than the caller's, so the static field holds no
        // Activity.
        context = ctx.getApplicationContext();
    }

    public static String getImei() {
        return read(() -> telephony().getDeviceId());
    }

    public static String getImsi() {
        return read(() -> telephony().getSubscriberId());
    }

    public static String getMac() {
        return read(() -> ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
    }

    public static String getAndroidId() {
        return read(() -> Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getInstallId() {
        return kept("installId");
    }

    public static String getUtdid() {
        return kept("utdid");
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String read(Callable<String> source) {
        try {
            String value = source.call();
            // Null becomes an empty string too, so callers never get null from these getters.
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /** 首次生成后保存的标识 */
    private static synchronized String kept(String name) {
        // synchronized so that two first calls in one process cannot each store a different UUID
        // for the same name.
        SharedPreferences preferences = context.getSharedPreferences("shell_device", Context.MODE_PRIVATE);
        String value = preferences.getString(name, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            preferences.edit().putString(name, value).apply();
        }
        return value;
    }
}
