/*
 * Builds one statistics log entry. Device details and the caller's parameters are merged into a
 * single JSON object, which is then encrypted, Base64-encoded and stored as content, alongside a
 * contentType and a logType that default to 1 and 64. The second constructor skips this work and
 * wraps content that is already encoded. When the game runs in debug mode, the merged parameters
 * are also written to the Android log in readable form. In this class only content, contentType
 * and logType carry @Key; deviceInfo and params carry none.
 */
package cn.uc.gamesdk.stats;

import android.os.Build;
import android.util.Log;

import cn.gundam.sdk.shell.SdkVersion;
import cn.gundam.sdk.shell.param.GameParams;
import cn.gundam.sdk.shell.param.Params;
import cn.gundam.sdk.shell.util.Base64Util;
import cn.gundam.sdk.shell.util.CryptoUtil;
import cn.gundam.sdk.shell.util.DeviceUtil;
import cn.uc.gamesdk.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志内容，包含日志参数和设备相关信息
 */
public class LogContent extends Params {
    private static final String TAG = "c";
    /** 日志类型取值 */
    public static final int LOG_TYPE_1 = 1;
    /**
     * The log types are distinct powers of two from 1 to 64, so each one occupies its own bit.
     */
    public static final int LOG_TYPE_2 = 2;
    public static final int LOG_TYPE_4 = 4;
    public static final int LOG_TYPE_8 = 8;
    public static final int LOG_TYPE_16 = 16;
    public static final int LOG_TYPE_32 = 32;
    /** 默认日志类型 */
    public static final int LOG_TYPE_64 = 64;

    /** 日志内容类型 */
    @Key("contentType")
    int contentType = LOG_TYPE_1;

    /** 日志类型 */
    @Key("logType")
    int logType = LOG_TYPE_64;
    /** 设备信息，包括os、imei、model、brand、api、androidId、tm等信息 */
    DeviceInfo   deviceInfo;
    /** 请求参数 */
    Params       params;

    /** 编码后发送的内容 */
    @Key("content")
    String       content;

    /**
     * 创建日志内容
     * 
     * @param params
     *            日志参数
     */
    public LogContent(Params params) {
        // deviceInfo must exist before buildContent runs, because the merged JSON starts from its
        // fields and its timestamp marks this entry.
        deviceInfo = new DeviceInfo();
        this.params = params;
        String js = buildContent(deviceInfo, params);
        // The steps run in this order: the JSON text becomes bytes in the platform default
        // charset, CryptoUtil encrypts them, and Base64 encodes the result, which is kept as a
        // String.
        content = new String(Base64Util.encode(CryptoUtil.encrypt(js.getBytes())));
    }

    /**
     * 根据传入内容创建对象
     * 
     * @param content
     *            编码后的日志内容
     */
    public LogContent(String content) {
        // Only content is set. deviceInfo and params stay null, and contentType and logType keep
        // their defaults of 1 and 64.
        super();
        this.content = content;
    }

    /**
     * 拼接内容
     * 
     * @param deviceInfo
     *            设备信息
     * @param params
     *            请求参数
     * @return 拼接后的JSON字符串
     */
    private String buildContent(DeviceInfo deviceInfo,
            Params params) {
        // Caller keys are put over the device JSON, so a parameter named like a device field, such
        // as "os" or "tm", replaces the device value.
        JSONObject json = deviceInfo.toJsonObject();
        if (params != null) {
            JSONObject contentJson = params.toJsonObject();
            Iterator<String> keySet = contentJson.keys();
            StringBuffer buf = new StringBuffer();
            while (keySet.hasNext()) {
                String key = keySet.next();
                try {
                    Object value = contentJson.get(key);
                    json.put(key, value);
                    // buf exists only for the debug log. Each pair is written as key=value
                    // followed by an apostrophe separator.
                    buf.append(key + "=");
                    if (value != null) {
                        buf.append(value.toString());
                    }
                    buf.append("'");
                } catch (JSONException e) {
                    // A key whose value can't be read is logged and left out of both the merged
                    // JSON and the debug text.
                    Logger.debug(TAG, "appendContent", "JSON转换异常", e);
                }
            }
            if (GameParams.INSTANCE.debug()) {
                if (buf.length() > 0) {
                    // Drops the trailing separator, so params {a:1,b:2} log as a=1'b=2, in the
                    // order JSONObject yields the keys.
                    buf.deleteCharAt(buf.length() - 1);
                }
                Log.i("shellstat", buf.toString());
            }
        }
        // With null params, the result holds device info alone.
        return json.toString();
    }

    public String getContent() {
        return content;
    }

    /**
     * 设置日志类型
     */
    public void setLogType(int logType) {
        // Any int is accepted; nothing checks it against the LOG_TYPE_* values.
        this.logType = logType;
    }

    /**
     * 获取日志类型
     * 
     * @return logType 日志类型
     */
    public int getLogType() {
        return this.logType;
    }

    /** 设备信息 */
    private static class DeviceInfo extends Params {
        /** 日期格式化 */
        private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        /** 操作系统 */
        @Key("os")
        final String             os;
        /** IMEI */
        @Key("imei")
        final String             imei;
        /** IMSI */
        @Key("imsi")
        final String             imsi;
        /** MAC地址 */
        @Key("mac")
        final String             mac;
        /** 手机型号 */
        @Key("model")
        final String             model;
        /** 品牌 */
        @Key("brand")
        final String             brand;
        /** 设备信息 */
        @Key("device")
        final String             device;
        /** UTDID */
        @Key("utdid")
        final String             utdid;
        /** SDKVersion */
        @Key("sdkVer")
        final String             sdkVersion;
        /** 游戏ID */
        @Key("gameId")
        final int                gameId;
        /** ANDROID_ID */
        @Key("androidId")
        final String             androidId;
        /** 安装ID */
        @Key("installId")
        final String             installId;
        /** 时间戳 */
        @Key("tm")
        String                   timestamp;
        /** API版本 */
        @Key("api")
        final int                apiLevel;

        /**
         * 创建设备信息对象
         */
        DeviceInfo() {
            // Every final field is assigned exactly once here. timestamp is the only non-final
            // field; it is taken at construction using timeFormat, which gives year through
            // milliseconds in the default time zone.
            os = "android";
            imei = DeviceUtil.getImei();
            imsi = DeviceUtil.getImsi();
            mac = DeviceUtil.getMac();
            model = Build.MODEL;
            brand = Build.BRAND;
            device = Build.MANUFACTURER;
            utdid = readUtdid();
            sdkVersion = SdkVersion.get();
            gameId = GameParams.INSTANCE.getGameId();
            androidId = DeviceUtil.getAndroidId();
            installId = DeviceUtil.getInstallId();
            timestamp = timeFormat.format(Calendar.getInstance().getTime());
            apiLevel = Build.VERSION.SDK_INT;
        }

        /**
         * 读取UTDID标识
         * 
         * @return UTDID
         */
        private String readUtdid() {
            return DeviceUtil.getUtdid();
        }
    }

}
