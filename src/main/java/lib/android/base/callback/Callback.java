package lib.android.base.callback;

/** Hands back one value. */
public interface Callback<T> {
    void back(T t);
}
