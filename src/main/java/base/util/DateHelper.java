package base.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dates and durations as the pages show them.
 */
public class DateHelper {
    private static final DateHelper INSTANCE = new DateHelper();

    public static DateHelper getInstance() {
        return INSTANCE;
    }

    /** Today as yyyyMMdd. */
    public int today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** A duration in milliseconds as HH:mm:ss. */
    public static String formatTime(long millis) {
        long s = Math.max(0, millis) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
