// Stand-in for the Xiangzi article SDK (com.xiangzi.articlesdk), which no registry serves:
// the error it raises on a call it cannot take.
package com.xiangzi.articlesdk.exception;

public class XzSdkException extends Exception {
    public XzSdkException(String message) {
        super(message);
    }
}
