package base.helper;

/**
 * Takes back what a share would have sent.
 */
public interface ShareCallback<T> {
    void back(T result);
}
