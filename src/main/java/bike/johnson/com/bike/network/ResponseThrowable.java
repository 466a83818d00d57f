/*
 * Checked exception that wraps a cause together with a numeric code fixed at construction.
 */
package bike.johnson.com.bike.network;

/**
 * 带 HTTP 状态码的请求异常。
 */
public class ResponseThrowable extends Exception {
    public int code;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
