package app.base.core.net.error;

import com.android.base.net.exception.ApiException;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * Turns any failure of a request into an {@link ApiException} with a code that
 * {@code ApiErrorHandler} knows and a message for the user.
 */
public class ExceptionConverter {
    /** The answer could not be read. */
    public static final int PARSE_ERROR = 1000;
    /** The connection broke or timed out. */
    public static final int NETWORK_ERROR = 1001;
    /** The server cannot be reached (no network). */
    public static final int NO_NETWORK = 1002;
    /** The server answered with an HTTP error status. */
    public static final int HTTP_ERROR = 1003;

    public static ApiException toApiException(Throwable t) {
        if (t instanceof ApiException) {
            return (ApiException) t;
        }
        if (t instanceof IOException && t.getCause() instanceof ApiException) {
            return (ApiException) t.getCause();
        }
        if (t instanceof HttpException) {
            return new ApiException(HTTP_ERROR, "网络错误(" + ((HttpException) t).code() + ")，请稍后重试", t);
        }
        if (t instanceof JsonParseException || t instanceof MalformedJsonException
                || t instanceof JSONException || t instanceof ParseException) {
            return new ApiException(PARSE_ERROR, "获取数据失败，请稍后再试", t);
        }
        if (t instanceof ConnectException || t instanceof UnknownHostException || t instanceof NoRouteToHostException) {
            return new ApiException(NO_NETWORK, "当前网络不可用，请检查网络连接", t);
        }
        if (t instanceof IOException) {
            return new ApiException(NETWORK_ERROR, "网络错误，请稍后重试", t);
        }
        return new ApiException(-1, "出错了，请稍后再试", t);
    }
}
