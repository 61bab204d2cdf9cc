/*
 * Animates a view's background by replacing it every 125 ms with a rounded three-color gradient.
 * The gradient's direction steps through eight orientations, so it appears to rotate. setView must
 * be called before start. After stop runs, timer is null and start does nothing for that instance.
 */
package app.ui.gradient;

import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.View;

import app.launcher.ColorPalette;
import app.launcher.TimerUtil;
import base.util.ViewUtil;

/**
 * 渐变背景动画
 */
public class GradientBackground {

    //背景方向
    private int orientationIndex = 0;
    private View view;

    private GradientDrawable.Orientation orientations[] = new GradientDrawable.Orientation[]{
            GradientDrawable.Orientation.TOP_BOTTOM,
            GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.RIGHT_LEFT,
            GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.BOTTOM_TOP,
            GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.LEFT_RIGHT,
            GradientDrawable.Orientation.TL_BR};

    public GradientBackground setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * A duration of Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer
     * keeps ticking until stop cancels it.
     */
    private CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 125) {
        @Override
        public void onTick(long millisUntilFinished) {
            GradientDrawable backgroundGradient = new GradientDrawable();
            backgroundGradient.setCornerRadius(ViewUtil.dpToPx(10));
            backgroundGradient.setColors(new int[]{ColorPalette.ACCENT_CYAN, ColorPalette.ACCENT_YELLOW, ColorPalette.ACCENT_MAGENTA});
            // The index advances once per tick and the modulo wraps it over the 8 entries. For
            // example, the ninth tick uses 8 % 8 = 0, which is TOP_BOTTOM again.
            backgroundGradient.setOrientation(orientations[orientationIndex++ % orientations.length]);
            view.setBackground(backgroundGradient);
        }

        @Override
        public void onFinish() {

        }
    };

    public void start() {
        if (timer != null && view != null) {
            timer.start();
        }
    }

    public void stop() {
        TimerUtil.cancelTimer(timer);
        timer = null;
    }
}
