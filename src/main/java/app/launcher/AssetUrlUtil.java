package app.launcher;

import app.base.core.net.ApiUrls;

/**
 * URLs of the pages the app shows: its own pages from the assets, and web pages, each with the
 * common parameters ({@link UrlBuilder#addCommonParams()}) that the pages read.
 */
public class AssetUrlUtil {
    public static final String ASSET_ROOT = "file:///android_asset/";

    /** The plain URL of a page in the assets. */
    public static String assetPath(String name) {
        return ASSET_ROOT + name;
    }

    /** A builder for the page (an asset name or a full URL) with the common parameters. */
    public static UrlBuilder taskUrl(String page) {
        return UrlBuilder.fromUrl(page.contains("://") ? page : assetPath(page)).addCommonParams();
    }

    /** The page (an asset name or a full URL) with the common parameters; it holds a "?". */
    public static String getUrl(String page) {
        return taskUrl(page).getUrl();
    }

    /**
     * A link to the page (a name on the game server, or a full URL) that someone else can open:
     * without this user's access key or device id; it holds a "?".
     */
    public static String normalizeUrl(String page) {
        String url = page.contains("://") ? page : ApiUrls.getAppBaseUrl() + page.replaceFirst("^/", "");
        url = url.replaceAll("(?<=[?&])(accessKey|deviceId)=[^&#]*&?", "").replaceAll("&$", "");
        return url.contains("?") ? url : url + "?";
    }
}
