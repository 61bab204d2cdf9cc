package testsupport;

import com.android.base.net.exception.ApiException;

import app.net.support.BaseObserver;
import io.reactivex.Observable;

/** Subscribes a BaseObserver (as the screens do) and waits for its success or its ApiException. */
public final class Result<T> extends BaseObserver<T> {
    public T value;
    public ApiException error;

    private Result() {
        super(null);
    }

    public static <T> Result<T> of(Observable<T> call) throws InterruptedException {
        Result<T> r = new Result<>();
        call.subscribe(r);
        Backend.waitFor(() -> r.value != null || r.error != null);
        return r;
    }

    @Override
    public void onSuccess(T t) {
        value = t;
    }

    @Override
    public void onApiError(ApiException e) {
        super.onApiError(e);
        error = e;
    }
}
