package app.client.core.common;

import com.bravatro.aishangguoyuan.R;

/** The app's colour theme. */
public class ThemeHelper {
    private static final ThemeHelper CURRENT = new ThemeHelper();

    public static ThemeHelper current() {
        return CURRENT;
    }

    /** The colour resource of buttons and highlights. */
    public int primaryColor() {
        return R.color.title_bar_bg;
    }
}
