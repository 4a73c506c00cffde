/*
 * Singleton that holds dcproxy.properties, loaded once from the classpath when the class
 * initialises. getData returns the given default for any key not loaded.
 */
package com.dcproxy.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 dcproxy.properties 中的平台配置
 */
public class PlatformConfig {

    private static final PlatformConfig instance = new PlatformConfig();
    private final Properties data = new Properties();

    private PlatformConfig() {
        // A read error is only logged, so the lookups that follow fall back to their defaults.
        try (InputStream in = PlatformConfig.class.getClassLoader().getResourceAsStream("dcproxy.properties")) {
            data.load(in);
        } catch (IOException e) {
            DcLogUtil.e("PlatformConfig", "dcproxy.properties: " + e);
        }
    }

    public static PlatformConfig getInstance() {
        return instance;
    }

    public String getData(String key, String defaultValue) {
        return data.getProperty(key, defaultValue);
    }
}
