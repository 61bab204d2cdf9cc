/*
 * Holds shared state for a file chooser: the host activity, a mode, a multi-select flag and the
 * chosen path. The constructor reads the folder name from ChooserPrefs at once, so folderName is
 * set before subclass code runs. getContext takes the application context from whichever host is
 * set, and setPathFromUri turns a file URI into a plain path.
 */
package app.chooser.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 文件选择器基类
 */
public abstract class FileChooserBase {
    public Activity activity;
    public android.app.Fragment fragment;
    public Fragment supportFragment;

    public int mode;
    public String path;//选定的文件路径
    public String folderName;//从设置读取的文件夹名称
    public boolean multiSelect;
    public boolean opened;

    public FileChooserBase(Activity activity, int mode, boolean multiSelect) {
        this.activity = activity;
        this.mode = mode;
        this.multiSelect = multiSelect;

        initFolderName(activity.getApplicationContext());
    }

    @SuppressLint("NewApi")
    public Context getContext() {
        // The constructor sets only the activity; the hosts are checked in order activity, support
        // fragment, platform fragment, and null comes back if none is set.
        if (activity != null) {
            return activity.getApplicationContext();
        } else if (supportFragment != null) {
            return supportFragment.getActivity().getApplicationContext();
        } else if (fragment != null) {
            return fragment.getActivity().getApplicationContext();
        } else {
            return null;
        }
    }

    public void restoreState(Bundle savedInstanceState) {

    }

    /**
     * 初始化文件夹名称
     */
    public final void initFolderName(Context context) {
        ChooserPrefs preferences = new ChooserPrefs(context);
        folderName = preferences.getFolderName();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathFromUri(String uri) {
        path = uri;
        if (uri.matches("https?://\\w+\\.googleusercontent\\.com/.+")) {
            path = uri;
        }
        if (uri.startsWith("file://")) {
            path = uri.substring(7);
        }
    }
}
