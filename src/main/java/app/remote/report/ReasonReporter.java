package app.remote.report;

import app.analytics.EventBuilder;

/**
 * Reports why a flow failed or what it gave (reward amounts, error messages) as an analytics event.
 */
public class ReasonReporter {

    public static void reportGold(String action, String reason) {
        report("gold", action, reason);
    }

    public static void reportUser(String action, String reason) {
        report("user", action, reason);
    }

    public static void reportShare(String action, String reason) {
        report("share", action, reason);
    }

    private static void report(String category, String action, String reason) {
        EventBuilder.create("AppReason")
                .putString("category", category)
                .putString("action", action)
                .putString("reason", reason)
                .track();
    }
}
