/*
 * Holds the server base URL; resolve returns that same URL for any service name.
 */
package cn.uc.gamesdk.net.url;

public class UrlConfig {

    private final String baseUrl;

    UrlConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String resolve(String service) {
        return baseUrl;
    }
}
