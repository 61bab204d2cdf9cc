/*
 * Maps an ApiException's code to user feedback. Most codes show a toast; 401 instead posts an
 * OTHER_DEVICE_LOGIN event on the event bus.
 */
package app.net.support;

import app.base.core.util.ToastUtil;
import app.launcher.EventBusHelper;

import com.android.base.net.exception.ApiException;

public class ApiErrorHandler {

    /**
     * @return true 表示已处理。
     */
    public static boolean handleError(ApiException apiException) {
        int errorCode = apiException.getCode();
        switch (errorCode) {
            case -1:
                ToastUtil.show(apiException.getDisplayMessage());
                return true;
            case 401:
                EventBusHelper.postEvent("OTHER_DEVICE_LOGIN");
                return true;
            case 1000:
                ToastUtil.show("获取数据失败，请稍后再试");
                return true;
            case 1001:
            case 1003:
                ToastUtil.show("网络错误，请稍后重试");
                return true;
            case 1002://无网
                ToastUtil.show("当前网络不可用，请检查网络连接");
                return true;
            // Unknown codes still show the display message but return false, so a caller can add
            // its own handling; BaseObserver ignores the result.
            default:
                ToastUtil.show(apiException.getDisplayMessage());
                return false;
        }
    }
}
