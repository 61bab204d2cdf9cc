package app.base.core.net;

import com.android.base.net.BaseResponse;
import com.android.base.net.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * Hands on the result of a successful answer; a failure code becomes an {@link ApiException}
 * with the server's message.
 */
public class ResponseUnwrapper<T> implements Function<BaseResponse<T>, T> {

    @Override
    public T apply(BaseResponse<T> response) throws Exception {
        if (!response.isSuccess()) {
            throw new ApiException(response.code, response.message);
        }
        return response.result;
    }
}
