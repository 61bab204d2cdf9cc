/*
 * Cancels any number of animators in one call, skipping null entries.
 */
package app.task2;

import android.animation.Animator;

public class AnimatorUtils {

    public static void cancelAll(Animator... animators) {
        for (Animator a : animators) {
            if (a != null) a.cancel();
        }
    }
}
