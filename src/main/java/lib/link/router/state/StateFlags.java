package lib.link.router.state;

/**
 * Whether a task that runs outside the app is still going. {@link lib.link.router.LinkRouter} hands
 * the links to the other app and keeps no such task, so none is.
 */
public class StateFlags {

    public static boolean isActive() {
        return false;
    }
}
