package cn.uc.gamesdk.net.url;

public class UrlConfig {

    private final String baseUrl;

    UrlConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * @return 服务所在的基础URL
     */
    public String resolve(String service) {
        return baseUrl;
    }
}
