package app.net.support;

import app.base.core.net.error.ExceptionConverter;

import c.a.a0.i.d_2;
import c.a.q;
import c.a.w.a_2;
import c.a.w.b_2;

import com.android.base.net.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class BaseObserver<VM> implements q<VM> {
    public a_2 disposables;
    public b_2 disposable;

    public BaseObserver(@Nullable a_2 disposables) {
        this.disposables = disposables;
    }

    public void onStart() {
    }

    @Override
    public final void onSubscribe(@NonNull b_2 disposable) {
        // 校验订阅是否有效,无效则忽略
        if (!d_2.e(this.disposable, disposable, getClass())) {
            return;
        }
        if (disposables != null) {
            disposables.b(disposable);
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

    public void onApiError(ApiException apiException) {
        ApiErrorHandler.handleError(apiException);
        logError(apiException);
    }

    @Override
    public final void onError(Throwable t) {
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

    public final void dispose() {
        if (disposables != null) {
            // 订阅结束后交还容器并清空引用
            disposables.a(disposable);
            disposables = null;
            disposable = null;
        }
    }

}
