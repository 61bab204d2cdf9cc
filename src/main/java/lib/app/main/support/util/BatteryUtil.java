/*
 * Reports whether the app is exempt from battery optimisation. It returns true below Android 6.0,
 * where no such optimisation exists, and false when no PowerManager is returned.
 */
package lib.app.main.support.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * Whether the system's battery optimisation leaves the app alone.
 */
public class BatteryUtil {

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
