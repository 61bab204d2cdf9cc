package lib.app.core.page;

/**
 * A screen that the host activity keeps on its page stack and shows one at a time.
 */
public interface Page {
    /** @return true when the page handled the back key itself. */
    boolean onBackPressed();
}
