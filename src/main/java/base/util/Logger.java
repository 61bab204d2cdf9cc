/*
 * Writes debug and error lines to the Android log under one tag, joining the given values with
 * spaces.
 */
package base.util;

import android.util.Log;

/**
 * Debug log lines made of any values, joined by spaces.
 */
public class Logger {
    private static final String TAG = "App";

    public static void debug(Object... values) {
        Log.d(TAG, join(values));
    }

    public static void error(Object... values) {
        Log.e(TAG, join(values));
    }

    private static String join(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            // No space is added while the text is still empty, e.g. values "" and 5 give "5".
            if (sb.length() > 0) sb.append(' ');
            sb.append(v);
        }
        return sb.toString();
    }
}
