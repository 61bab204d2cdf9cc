package app.launcher;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's events, on the default EventBus: pages register for String messages such as
 * "OTHER_DEVICE_LOGIN" and "LOGIN_SUCCESS".
 */
public class EventBusHelper {
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postLoginSuccess() {
        postEvent(LOGIN_SUCCESS);
    }
}
