/*
 * Counts started activities to detect when the app as a whole enters the foreground or leaves it.
 * It notifies a listener on each change, and when the app leaves it reports the foreground
 * session's start time, end time and duration. Register it as the application's activity lifecycle
 * callbacks. Only the started and stopped callbacks do any work.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.analytics.EventReporter;

import com.bytedance.sdk.openadsdk.activity.TTDelegateActivity;

public class ActivityCounter implements Application.ActivityLifecycleCallbacks {

    public ForegroundListener listener;

    /**
     * Number of currently started activities. It goes up in onActivityStarted and down in
     * onActivityStopped.
     */
    public int startedCount;

    public boolean started;

    public long startTime;

    public ActivityCounter(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // The started flag makes this fire once per foreground session. For example, when a second
        // activity starts the count goes from 1 to 2, and no second onForeground call is made.
        if (startedCount > 0 && !started) {
            started = true;
            listener.onForeground();

            // The session start is recorded after the listener runs. It is read when the count
            // drops back to zero.
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount <= 0) {
            started = false;

            long now = System.currentTimeMillis();
            String className = activity.getClass().getSimpleName();
            // When the last stopped activity is TTDelegateActivity, both the background callback
            // and the usage report are skipped. The started flag has already been cleared by then.
            if (className.equals(TTDelegateActivity.class.getSimpleName())) {
                return;
            }

            listener.onBackground();

            EventReporter.reportUse(startTime, now, now - startTime);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface ForegroundListener {

        /**
         * 启动
         */
        void onForeground();

        void onBackground();
    }
}
