package app.base.core.util;

import android.text.TextUtils;

/**
 * Text checks used before showing, sending or comparing values.
 */
public class LoginChecker {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** A non-empty value, e.g. an access key or a title. */
    public static boolean isValid(String s) {
        return !isEmpty(s);
    }

    public static boolean isInvalid(String s) {
        return isEmpty(s);
    }

    /** Not empty and not only white space. */
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** Whether text contains the part (e.g. an environment name holding "_test"). */
    public static boolean matches(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static boolean isNetworkUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** The same page, a trailing slash aside. */
    public static boolean isSameUrl(String a, String b) {
        if (a == null || b == null) return a == b;
        return trimSlash(a).equals(trimSlash(b));
    }

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
