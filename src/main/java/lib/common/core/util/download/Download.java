/*
 * Fetches one URL into a target file on a background thread and reports progress through an
 * optional Callback. start() hands the object to BackgroundExecutor.execute, which runs run();
 * run() then hands each callback call to BackgroundExecutor.post. The body is streamed into a
 * sibling ".part" file that replaces the target only after the whole body has been read, so an
 * interrupted download never leaves a partial file under the target name. A Download object holds
 * no progress state between runs; all of it lives in run()'s locals.
 */
package lib.common.core.util.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.base.core.util.BackgroundExecutor;

/**
 * One file fetched over HTTP on a background thread into its target file; its progress reaches the
 * {@link Callback} on the main thread.
 */
public class Download implements Runnable {
    /**
     * Callback calls arrive in this order: onReady once, then onLoading zero or more times, then
     * exactly one of onSuccess or onFailure. onFailure can also come without onReady when the
     * connection or status check fails.
     */
    public interface Callback {
        void onReady(long total);

        void onLoading(long loaded, long total);

        void onSuccess(File file);

        void onFailure(String message);
    }

    private final String url;
    private final File target;
    private final Callback callback;

    public Download(String url, File target, Callback callback) {
        this.url = url;
        this.target = target;
        this.callback = callback;
    }

    public Download start() {
        BackgroundExecutor.execute(this);
        return this;
    }

    @Override
    public void run() {
        // The temporary name is the target path plus ".part", so "a/b.apk" downloads into
        // "a/b.apk.part" in the same directory, which lets the rename at the end stay within one
        // directory.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            File dir = target.getAbsoluteFile().getParentFile();
            // The parent directory is created up front because FileOutputStream cannot create
            // missing directories, and an unusable directory should fail before any network work.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Only 2xx statuses go on; for example, 404 gives 4 and fails with "HTTP 404".
            if (code / 100 != 2) throw new java.io.IOException("HTTP " + code);
            // getContentLength is -1 when the server sends no length, so total can be -1 in
            // onReady and onLoading.
            long total = connection.getContentLength();
            post(() -> callback.onReady(total));
            long loaded = 0;
            long lastPost = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    long now = System.currentTimeMillis();
                    // Progress is throttled to about one post every 200 ms. lastPost starts at 0
                    // against epoch milliseconds, so the first chunk always posts. The loaded ==
                    // total check also posts the final chunk, but only when the length is known,
                    // since with -1 it never matches.
                    if (now - lastPost > 200 || loaded == total) {
                        lastPost = now;
                        // The lambda needs an effectively final copy, because loaded keeps
                        // changing.
                        long soFar = loaded;
                        post(() -> callback.onLoading(soFar, total));
                    }
                }
            }
            // This parses as (exists && !delete) || !renameTo. If an old target cannot be deleted,
            // the rename is skipped and the step fails. Otherwise the rename must succeed.
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new java.io.IOException("cannot write " + target);
            }
            post(() -> callback.onSuccess(target));
        } catch (Exception e) {
            // Every failure, including a failed rename after a full read, removes the partial file
            // so the next attempt starts clean.
            part.delete();
            // String.valueOf turns a null exception message into the text "null", so onFailure is
            // never passed null.
            String message = String.valueOf(e.getMessage());
            post(() -> callback.onFailure(message));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * With a null callback nothing is posted, so none of the lambdas that dereference callback
     * ever runs.
     */
    private void post(Runnable r) {
        if (callback != null) BackgroundExecutor.post(r);
    }
}
