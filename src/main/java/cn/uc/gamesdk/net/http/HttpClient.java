/*
 * Posts bytes to the URL set by url() and wraps the outcome in an HttpResponse, never throwing for
 * I/O problems.
 */
package cn.uc.gamesdk.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP客户端，连接失败时返回 code -1
 */
public class HttpClient {

    private String url;

    public HttpClient url(String url) {
        this.url = url;
        return this;
    }

    public HttpResponse post(byte[] data) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int code = connection.getResponseCode();
            // The body is read only for status 200. Other statuses keep the reason phrase with
            // null data, as in 503 with Service Unavailable.
            byte[] body = code == HttpURLConnection.HTTP_OK ? connection.getInputStream().readAllBytes() : null;
            return new HttpResponse(code, connection.getResponseMessage(), body);
        } catch (IOException e) {
            // Any IOException, from connecting through reading, becomes code -1 with the exception
            // text as the message.
            return new HttpResponse(-1, e.toString(), null);
        }
    }
}
