package app.base.core.net;

import com.android.base.helper.Pref;

import app.config2.EnvConfig;

/**
 * The server bases, ending in "/". They come from a setting: the preference "baseUrl.&lt;env&gt;" for
 * the environment chosen in {@link EnvConfig#getApiEnv()}, else the preference "baseUrl", else the
 * system property "app.baseUrl" (runs and tests point it at the backend stand-in on 127.0.0.1),
 * else {@link #DEFAULT_BASE_URL}. The API base may be set apart under "apiBaseUrl".
 */
public class ApiUrls {
    public static final String KEY_BASE_URL = "baseUrl";
    public static final String KEY_API_BASE_URL = "apiBaseUrl";
    public static final String PROPERTY_BASE_URL = "app.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public static String getAppBaseUrl() {
        String url = Pref.getString(KEY_BASE_URL + "." + EnvConfig.getApiEnv(), null);
        if (url == null) url = Pref.getString(KEY_BASE_URL, null);
        if (url == null) url = System.getProperty(PROPERTY_BASE_URL, DEFAULT_BASE_URL);
        return withSlash(url);
    }

    public static String getApiBaseUrl() {
        String url = Pref.getString(KEY_API_BASE_URL, null);
        return url == null ? getAppBaseUrl() : withSlash(url);
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
