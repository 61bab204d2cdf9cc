package app.config2;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a real one: taps closer than {@link #INTERVAL} ms to the last are repeats.
 */
public class ClickThrottle {
    public static final long INTERVAL = 500;
    private static long lastClick;

    public static boolean isRapidRepeat() {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = lastClick > 0 && now - lastClick < INTERVAL;
        lastClick = now;
        return repeat;
    }
}
