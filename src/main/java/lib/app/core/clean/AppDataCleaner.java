/*
 * Empties the internal cache directory, the external one when it exists, and, with clearFiles, the
 * files directory. The directories themselves are kept, and the deletes run on the calling thread.
 */
package lib.app.core.clean;

import android.content.Context;

import lib.app.core.cache.DiskCache;

/**
 * Deletes the app's cache directories; with clearFiles also its private files.
 */
public class AppDataCleaner {

    public static void clear(Context context, boolean clearFiles) {
        DiskCache cache = DiskCache.getInstance();
        cache.clearDir(context.getCacheDir().getPath(), false);
        if (context.getExternalCacheDir() != null) {
            cache.clearDir(context.getExternalCacheDir().getPath(), false);
        }
        if (clearFiles) {
            cache.clearDir(context.getFilesDir().getPath(), false);
        }
    }
}
