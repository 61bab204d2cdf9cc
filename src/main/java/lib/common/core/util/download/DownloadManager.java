package lib.common.core.util.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.android.base.application.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.base.core.util.BackgroundExecutor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files into {@link #CACHE_DIR} on the external storage, telling a callback on the main
 * thread how far it got. A finished .apk is handed to the package installer.
 */
public class DownloadManager {
    /** The download directory, relative to the external storage root. */
    public static final String CACHE_DIR = "aishangguoyuan" + File.separator + "download";
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();

    public interface DownloadCallback {
        void onReady(long totalBytes);

        void onLoading(long soFarBytes, long totalBytes);

        void onSuccess(File target);

        void onFailure(String error);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Downloads a link without telling anyone the progress. */
    public void startDownload(String url) {
        download(url, null, null);
    }

    /** Downloads url; the version names the file when the URL's path does not. */
    public void download(String url, String version, DownloadCallback callback) {
        BackgroundExecutor.execute(() -> run(url, version, callback));
    }

    private void run(String url, String version, DownloadCallback callback) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IllegalStateException("HTTP " + response.code());
            long total = body.contentLength();
            post(callback, c -> c.onReady(total));
            File target = target(url, version);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                long soFar = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    soFar += n;
                    long done = soFar;
                    post(callback, c -> c.onLoading(done, total));
                }
            }
            BackgroundExecutor.post(() -> {
                if (callback != null) callback.onSuccess(target);
                if (target.getName().endsWith(".apk")) install(target);
            });
        } catch (Exception e) {
            post(callback, c -> c.onFailure(String.valueOf(e.getMessage())));
        }
    }

    private static File target(String url, String version) {
        File dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) name = "download_" + version + ".apk";
        return new File(dir, name);
    }

    /** Opens the package installer on the APK. */
    public static void install(File apk) {
        Context context = BaseApp.instance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".wxapi.AppFileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private interface Step {
        void on(DownloadCallback callback);
    }

    private static void post(DownloadCallback callback, Step step) {
        if (callback != null) BackgroundExecutor.post(() -> step.on(callback));
    }
}
