package base.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps the files it makes: its external files directory, or its private one when
 * there is no external storage.
 */
public class StorageUtil {
    private final Context context;

    private StorageUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StorageUtil get(Context context) {
        return new StorageUtil(context);
    }

    public File getRootDir() {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        return dir;
    }
}
