package app.launcher;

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
}
