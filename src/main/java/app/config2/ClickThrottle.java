package app.config2;

import android.os.SystemClock;

/**
 * Tells a tap that follows the previous one too closely (a double tap) from a fresh one.
 */
public class ClickThrottle {
    public static final long INTERVAL = 500;
    private static long lastClick;

    public static synchronized boolean isRapidRepeat() {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = lastClick > 0 && now - lastClick < INTERVAL;
        lastClick = now;
        return repeat;
    }
}
