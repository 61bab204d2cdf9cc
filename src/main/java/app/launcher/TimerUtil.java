/*
 * Cancels a CountDownTimer when given one; null is ignored.
 */
package app.launcher;

import android.os.CountDownTimer;

public class TimerUtil {

    public static void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
