package com.android.base.net;

/**
 * The server's envelope: {"code": 200, "message": "...", "result": ...}. A code other than
 * {@link #SUCCESS} is a failure whose message is meant for the user.
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;

    public int code;
    public String message;
    public T result;

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
