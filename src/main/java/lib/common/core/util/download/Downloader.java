/*
 * Builds a cache file name for an APK URL, starts a Download into DownloadManager's cache
 * directory, and opens the installer once the file is complete. The caller's callback is optional:
 * a wrapping Callback forwards every event to it and adds the install step after success.
 */
package lib.common.core.util.download;

import android.net.Uri;

import java.io.File;

import lib.common.core.helper.NetworkUtil;

/**
 * Downloads an APK (named after its URL and version) into the download cache and opens the installer
 * with it; the progress also reaches the caller's callback.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public Download download(String url, String version, Download.Callback callback) {
        // The file name comes from the URL path's last segment. For example, ".../files/game" with
        // version "1.2" becomes "game", then "1.2_game", then "1.2_game.apk". An empty or missing
        // segment falls back to "app.apk".
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) name = "app.apk";
        if (version != null && !version.isEmpty()) name = version + "_" + name;
        if (!name.endsWith(".apk")) name += ".apk";
        // This wrapper Callback is never null, so Download always posts events even when the
        // caller passes null.
        return new Download(url, new File(DownloadManager.cacheDir(), name), new Download.Callback() {
            @Override
            public void onReady(long total) {
                if (callback != null) callback.onReady(total);
            }

            @Override
            public void onLoading(long loaded, long total) {
                if (callback != null) callback.onLoading(loaded, total);
            }

            @Override
            public void onSuccess(File file) {
                // The caller hears of success before installation starts.
                if (callback != null) callback.onSuccess(file);
                // Any failure to start the installer is caught and printed, so it neither escapes
                // the callback nor turns into onFailure.
                try {
                    NetworkUtil.installApk(file.getPath(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) callback.onFailure(message);
            }
        }).start();
    }
}
