package app.ad.config;

import app.analytics.EventReporter;

/**
 * Reports each rewarded video that was watched to its end.
 */
public class AdTracker {

    public static void record() {
        EventReporter.reportStatus("激励视频", "看完");
    }
}
