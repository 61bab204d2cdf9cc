package lib.core.base.bridge;

/** The page's reply function for one message it sent through the JS bridge. */
public interface JsCallback {
    void onCallBack(String data);
}
