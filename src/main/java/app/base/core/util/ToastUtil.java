package app.base.core.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.base.application.BaseApp;

/**
 * Short toasts, posted to the main thread from any thread; empty texts are not shown.
 */
public class ToastUtil {
    public static void show(String text) {
        if (TextUtils.isEmpty(text) || BaseApp.instance() == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApp.instance(), text, Toast.LENGTH_SHORT).show();
        } else {
            BackgroundExecutor.post(() -> show(text));
        }
    }
}
