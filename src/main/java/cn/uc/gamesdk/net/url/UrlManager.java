/*
 * Lazily builds one UrlConfig from the server.url property of gamesdk.properties and returns that
 * same object on later calls. The method is synchronized, so concurrent first calls create it only
 * once.
 */
package cn.uc.gamesdk.net.url;

import cn.uc.gamesdk.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址，取自 gamesdk.properties 的 server.url
 */
public class UrlManager {

    private static UrlConfig config;

    public static synchronized UrlConfig getConfig() {
        if (config == null) {
            Properties settings = new Properties();
            try (InputStream in = UrlManager.class.getClassLoader().getResourceAsStream("gamesdk.properties")) {
                settings.load(in);
            } catch (IOException e) {
                Logger.error("UrlManager", "getConfig", "gamesdk.properties", e);
            }
            // A read error is only logged. The config is still built with the property default and
            // cached, so later calls do not retry the load.
            config = new UrlConfig(settings.getProperty("server.url", ""));
        }
        return config;
    }
}
