package app.client.core.common;

import androidx.annotation.ColorRes;

import com.bravatro.aishangguoyuan.R;

/**
 * The app's colour theme: the colour its buttons are drawn in.
 */
public class ThemeHelper {
    private static final ThemeHelper DEFAULT = new ThemeHelper(R.color.main_red);

    @ColorRes
    private final int primaryColor;

    private ThemeHelper(@ColorRes int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public static ThemeHelper current() {
        return DEFAULT;
    }

    @ColorRes
    public int primaryColor() {
        return primaryColor;
    }
}
