/*
 * Stand-in for the coohua push SDK's PushMessage (the SDK is not served by any registry): one
 * message as the receiver gets it; getData() is its payload (the app sends JSON).
 */
package com.coohua.pushsdk.core;

public class PushMessage {
    private final String data;

    public PushMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
