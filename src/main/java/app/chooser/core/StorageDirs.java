/*
 * Builds a folder path under the external storage root and creates the folder with any missing
 * parents.
 */
package app.chooser.core;

import android.os.Environment;

import java.io.File;

/**
 * 创建或获取外部存储下的文件夹
 */
public class StorageDirs {
    /**
     * For folderName Docs the result is the storage root path followed by /Docs.
     */
    public static String ensureDirectory(String folderName) {
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + folderName);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }
}
