package base.app.common.apps;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.android.base.application.BaseApp;

import java.util.Map;

/**
 * How long another app was in the foreground during the last day, from the usage stats (needs the
 * usage-access permission; without it every app reads as unused).
 */
public class AppUsageHelper {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static boolean isAppOpen(String packageName) {
        return getForegroundTime(BaseApp.instance(), packageName) > 0;
    }

    /** Milliseconds in the foreground during the last 24 hours. */
    public static long getForegroundTime(Context context, String packageName) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null || packageName == null) return 0;
        long now = System.currentTimeMillis();
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(now - DAY, now);
        UsageStats s = stats == null ? null : stats.get(packageName);
        return s == null ? 0 : s.getTotalTimeInForeground();
    }
}
