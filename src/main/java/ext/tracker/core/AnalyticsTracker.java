package ext.tracker.core;

import org.greenrobot.eventbus.EventBus;

/**
 * Tracks in-app events (e.g. "login_sucess#<accessKey>") by posting them on the app's one EventBus,
 * where the pages that registered through {@link #getDefault()} receive them.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** The EventBus the tracked events go to. */
    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public void track(String event) {
        getDefault().post(event);
    }
}
