package lib.android.base.callback;

/**
 * Hands back one answer.
 */
public interface Callback<T> {
    void back(T result);
}
