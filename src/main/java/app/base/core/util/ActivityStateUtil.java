package app.base.core.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Whether a page can still show something: added to a living activity.
 */
public class ActivityStateUtil {

    public static boolean isAlive(Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) return false;
        Activity activity = fragment.getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
