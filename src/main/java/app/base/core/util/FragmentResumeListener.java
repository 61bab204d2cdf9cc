package app.base.core.util;

/**
 * Told when a page comes back to the front.
 */
public interface FragmentResumeListener {
    void onResumed();
}
