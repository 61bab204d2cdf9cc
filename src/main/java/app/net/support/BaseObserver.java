/*
 * Base subscriber for requests. onSubscribe registers the subscription in an optional
 * CompositeDisposable and calls onStart, onNext calls onSuccess, and onError converts the
 * throwable with ExceptionConverter and routes it through onApiError. Every terminal path calls
 * dispose, which takes the subscription out of the container with delete and clears both
 * references. While a request is running its subscription sits in the container, so clearing the
 * container cancels it.
 */
package app.net.support;

import app.base.core.net.error.ExceptionConverter;

import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.android.base.net.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class BaseObserver<VM> implements Observer<VM> {
    public CompositeDisposable disposables;
    public Disposable disposable;

    public BaseObserver(@Nullable CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public void onStart() {
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        // 校验订阅是否有效,无效则忽略
        if (!EndConsumerHelper.validate(this.disposable, disposable, getClass())) {
            return;
        }
        if (disposables != null) {
            disposables.add(disposable);
        }
        this.disposable = disposable;
        onStart();
    }

    @Override
    public final void onNext(VM vm) {
        onSuccess(vm);
        dispose();
    }

    public abstract void onSuccess(VM vm);

    /**
     * Overridable hook; the default shows feedback through ApiErrorHandler and then calls
     * logError, and overrides that skip super lose both.
     */
    public void onApiError(ApiException apiException) {
        ApiErrorHandler.handleError(apiException);
        logError(apiException);
    }

    @Override
    public final void onError(Throwable t) {
        // Conversion runs before the stack trace print and dispose, so onApiError still sees
        // disposables and disposable set.
        onApiError(ExceptionConverter.toApiException(t));
        t.printStackTrace();
        dispose();
    }

    public void logError(ApiException e) {

        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            pw.close();
        } catch (Exception ea) {
            ea.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
        dispose();
    }

    /**
     * When no container was given, both references are left as they are.
     */
    public final void dispose() {
        if (disposables != null) {
            // 订阅结束后交还容器并清空引用
            disposables.delete(disposable);
            disposables = null;
            disposable = null;
        }
    }

}
