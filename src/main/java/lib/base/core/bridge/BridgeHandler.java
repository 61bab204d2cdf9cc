package lib.base.core.bridge;

import lib.core.base.bridge.JsCallback;

/** Receives the messages the page sends through the JS bridge. */
public interface BridgeHandler {
    void handle(String data, JsCallback callback);
}
