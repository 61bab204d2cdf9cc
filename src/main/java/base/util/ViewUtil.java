/*
 * Helps with views and screen measures, reading display metrics from the app's resources or,
 * before the app is set, from the system's. Show and hide skip null views, and the margin setters
 * cast the layout params to margin params. The two static fields are computed once when the class
 * loads, while the conversions read the metrics on each call.
 */
package base.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;

import com.android.base.application.BaseApp;

/**
 * View helpers: showing and hiding, inflating, margins and the screen's measures.
 */
public class ViewUtil {
    /** The screen density (px per dp). */
    public static float density = metrics().density;
    /** The height of the status bar in px. */
    public static int statusBarHeightPx = statusBarHeight();

    private static DisplayMetrics metrics() {
        // BaseApp.instance() is null until BaseApp.onCreate runs, hence the fallback.
        return (BaseApp.instance() != null ? BaseApp.instance().getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    private static int statusBarHeight() {
        Resources res = Resources.getSystem();
        // Looks up the platform's own status bar dimension by name; an id of 0 means it was not
        // found and gives a height of 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void show(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void showAll(View... views) {
        for (View v : views) show(v);
    }

    public static void hideAll(View... views) {
        for (View v : views) hide(v);
    }

    public static View inflate(@LayoutRes int layout, ViewGroup parent) {
        // Passing false for attachToRoot uses the parent only for the layout params, so the caller
        // adds the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, rounded to 28.
        return Math.round(dp * metrics().density);
    }

    public static int pxToDp(int px) {
        return Math.round(px / metrics().density);
    }

    /** Text size in px for the given sp. */
    public static float sp(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    public static int screenWidth() {
        return metrics().widthPixels;
    }

    public static void setMarginTop(View view, int px) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = px;
        // Setting the params again makes the view lay out with the new margin.
        view.setLayoutParams(lp);
    }

    /** Margins given as dimension resources. */
    public static void setMargins(View view, @DimenRes int left, @DimenRes int top, @DimenRes int right, @DimenRes int bottom) {
        Resources res = view.getResources();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(res.getDimensionPixelSize(left), res.getDimensionPixelSize(top),
                res.getDimensionPixelSize(right), res.getDimensionPixelSize(bottom));
        view.setLayoutParams(lp);
    }

    /** Shows the popup in place of the container that stayed empty. */
    public static void adjustPopup(View container, View popup) {
        hide(container);
        show(popup);
    }
}
