/*
 * Base for the API classes: joins a relative path to the app or API base address and creates
 * Retrofit service proxies from RetrofitManager.
 */
package app.net.api;

import app.base.core.net.ApiUrls;
import app.base.core.net.RetrofitManager;

public class BaseRemote {

    public static String buildAppUrl(String url) {
        return ApiUrls.getAppBaseUrl() + url;
    }

    public static String buildApiUrl(String url) {
        return ApiUrls.getApiBaseUrl() + url;
    }

    public <T> T createService(Class<T> klass) {
        return RetrofitManager.get().create(klass);
    }

}
