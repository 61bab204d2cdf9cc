/*
 * Reads chooser settings from a private SharedPreferences file named b_chooser_prefs; only the
 * folder name is read here.
 */
package app.chooser.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.chooser.ChooserConstants;

/**
 * 文件选择器设置
 */
public class ChooserPrefs {
    public SharedPreferences prefs;

    public ChooserPrefs(Context context) {
        prefs = context.getSharedPreferences("b_chooser_prefs", Context.MODE_PRIVATE);
    }

    //文件夹名称
    public String getFolderName() {
        // Falls back to the default folder name when no value was stored.
        return prefs.getString("folder_name", ChooserConstants.DEFAULT_FOLDER_NAME);
    }
}
