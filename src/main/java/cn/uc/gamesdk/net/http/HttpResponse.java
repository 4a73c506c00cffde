/*
 * Holds HttpClient.post's status code, message and body; the body is null unless the status was
 * 200.
 */
package cn.uc.gamesdk.net.http;

public class HttpResponse {

    private final int code;
    private final String message;
    private final byte[] data;

    public HttpResponse(int code, String message, byte[] data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        // Only 200 counts as success; -1 from a failed connection and any other 2xx are failures.
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getData() {
        return data;
    }
}
