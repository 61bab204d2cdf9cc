package lib.link.router.callback;

/** The outcome of a link that {@link lib.link.router.LinkRouter} took. */
public interface RouteCallback {
    /** The target was started; errCode 0. */
    void onResult(int errCode);

    /** No app on the device takes the link. */
    void onFail();
}
