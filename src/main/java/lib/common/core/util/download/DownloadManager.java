package lib.common.core.util.download;

import android.os.Environment;

import java.io.File;

/** Downloads files: to a given path, or an APK into the download cache and then on to install. */
public class DownloadManager {
    /** The download cache, under external storage. */
    public static final String CACHE_DIR = "aishangguoyuan" + File.separator + "download";

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public static File cacheDir() {
        return new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
    }

    public Download download(String url, String savePath, Download.Callback callback) {
        return new Download(url, new File(savePath), callback).start();
    }

    /** Downloads the APK at url and opens the installer with it. */
    public void startDownload(String url) {
        Downloader.getInstance().download(url, null, null);
    }
}
