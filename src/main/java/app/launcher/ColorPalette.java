package app.launcher;

/**
 * Accent colours (ARGB) of the animated gradient background.
 */
public class ColorPalette {
    public static final int ACCENT_CYAN = 0xFF00BCD4;
    public static final int ACCENT_YELLOW = 0xFFFFEB3B;
    public static final int ACCENT_MAGENTA = 0xFFE91E63;
}
