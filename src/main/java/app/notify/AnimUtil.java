/*
 * Starts endless ObjectAnimators and returns them, so the caller can stop them through cancel;
 * none stops on its own.
 */
package app.notify;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** The reward windows' endless animations: the turning light and the pulsing reward icon. */
public class AnimUtil {

    public static Animator start(View light) {
        ObjectAnimator a = ObjectAnimator.ofFloat(light, View.ROTATION, 0f, 360f);
        // One full turn every four seconds; the linear interpolator keeps the speed even, so there
        // is no pause between turns.
        a.setDuration(4000);
        a.setInterpolator(new LinearInterpolator());
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.start();
        return a;
    }

    public static Animator animate(View icon) {
        ObjectAnimator a = ObjectAnimator.ofFloat(icon, View.SCALE_X, 1f, 1.1f, 1f);
        a.setDuration(800);
        a.setRepeatCount(ValueAnimator.INFINITE);
        // Only scaleX is animated, from 1 to 1.1 and back over 800 ms; each frame copies it to
        // scaleY, so one animator scales the icon evenly.
        a.addUpdateListener(x -> icon.setScaleY(icon.getScaleX()));
        a.start();
        return a;
    }

    public static void cancel(Animator animator) {
        if (animator != null) animator.cancel();
    }
}
