/*
 * Keeps a per-user skip count in preferences and decides whether enough skips have accumulated,
 * requiring five more from new users than the configured threshold.
 */
package app.prefs;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.remote.model.VmConf;

public class InsertSkipPrefs {
    public static final Object LOCK = new Object();

    public static boolean isNewUser() {
        return Pref.getBoolean("isNewUser", true);
    }

    public static void setNewUser(boolean newUser) {
        Pref.edit().putBoolean("isNewUser", newUser).apply();
    }

    public static int getSkipCount() {
        // The key includes the user id, so each user has a separate count, starting at 0.
        return Pref.getInt("INSERT_SKIP-" + App.userId(), 0);
    }

    public static void incrementSkipCount() {
        setSkipCount(getSkipCount() + 1);
    }

    public static void resetSkipCount() {
        setSkipCount(0);
    }

    public static void setSkipCount(int count) {
        String key = "INSERT_SKIP-" + App.userId();
        // commit writes synchronously, and the lock serializes these writes.
        synchronized (LOCK) {
            Pref.edit().putInt(key, count).commit();
        }
    }

    public static boolean shouldSkipInsert() {
        int skipCount = getSkipCount();
        boolean isNew = isNewUser();

        int times;
        // Example: with insertSkipTimes 3, a new user needs 8 skips and an existing user needs 3.
        if (isNew) {// 新用户要多不关闭 5次
            times = VmConf.load().insertSkipTimes + 5;
        } else {
            times = VmConf.load().insertSkipTimes;
        }

        // Once a new user reaches the threshold they are marked not new, so later calls use the
        // configured value alone.
        if (isNew) {
            if (skipCount >= times) {
                setNewUser(false);
            }
        }

        // The count is not reset here. Callers use resetSkipCount for that.
        return skipCount >= times;
    }
}
