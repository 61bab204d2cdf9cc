package app.launcher;

import android.content.Context;
import android.webkit.WebStorage;

import com.android.base.application.BaseApp;

import lib.app.core.cache.DiskCache;

/**
 * What the web pages leave behind: their stored data and the WebView's own directory.
 */
public class H5ResourceCache {
    private static final H5ResourceCache INSTANCE = new H5ResourceCache();

    public static H5ResourceCache getInstance() {
        return INSTANCE;
    }

    /** Deletes the pages' local storage, databases and app caches. */
    public void clearCache() {
        WebStorage.getInstance().deleteAllData();
    }

    /** Empties the WebView's data directory (its HTTP cache, cookies and code cache). */
    public void clearDefaultDir() {
        DiskCache.getInstance().clearDir(BaseApp.instance().getDir("webview", Context.MODE_PRIVATE).getPath(), false);
    }
}
