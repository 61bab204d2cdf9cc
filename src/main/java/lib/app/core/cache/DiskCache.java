package lib.app.core.cache;

import com.android.base.application.BaseApp;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The app's disk caches: the image cache (Glide) and any cache directory named by path.
 */
public class DiskCache {
    private static final DiskCache INSTANCE = new DiskCache();

    public static DiskCache getInstance() {
        return INSTANCE;
    }

    /** Drops the images held in memory and deletes the images cached on disk. */
    public void clearAll() {
        Glide.get(BaseApp.instance()).clearMemory();
        File images = Glide.getPhotoCacheDir(BaseApp.instance());
        if (images != null) {
            new Thread(() -> clearDir(images.getPath(), false)).start();
        }
    }

    /** Deletes everything under the directory, and the directory itself when deleteSelf. */
    public void clearDir(String path, boolean deleteSelf) {
        delete(new File(path), deleteSelf);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child, true);
        }
        if (self) file.delete();
    }
}
