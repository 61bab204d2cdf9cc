package app.launcher;

/** Colours of the animated gradient backgrounds. */
public class ColorPalette {
    public static final int ACCENT_CYAN = 0xFF00E5FF;
    public static final int ACCENT_YELLOW = 0xFFFFEA00;
    public static final int ACCENT_MAGENTA = 0xFFFF00FF;
}
