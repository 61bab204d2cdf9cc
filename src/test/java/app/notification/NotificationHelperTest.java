/*
 * Checks two notification pieces under Robolectric: the resident notification that
 * NotificationHelper posts, and the DoubleTapDetector touch listener. The first test posts through
 * the helper's shared instance, reads the notification back from the shadow NotificationManager by
 * its id, and inspects its flags, remote views, channel and content intent. The second test feeds
 * the same ACTION_DOWN event to the detector several times. It counts callback runs in a
 * one-element array, which the lambda can change because the array reference itself never changes.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravatro.aishangguoyuan.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void residentNotificationIsOngoingAndOpensMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper.Companion.getInstance().show(app, "resident_notification_id", 12);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id 12 passed to show, so the two numbers have to
        // change together.
        Notification n = shadowOf(nm).getNotification(12);
        // Each flag is tested by masking: a non-zero result means the bit is set, whatever other
        // flags are present.
        assertNotEquals(0, n.flags & Notification.FLAG_NO_CLEAR);
        assertNotEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(app.getPackageName(), n.contentView.getPackage());
        assertEquals(app.getPackageName(), n.bigContentView.getPackage());
        assertEquals("resident_notification_id", n.getChannelId());
        // The content intent has to be an immutable PendingIntent, and its saved Intent must name
        // MainActivity as the component.
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void doubleTapFiresOnlyForTwoQuickDowns() {
        int[] taps = {0};
        DoubleTapDetector detector = new DoubleTapDetector(() -> taps[0]++);
        View view = new View(RuntimeEnvironment.getApplication());
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0);
        detector.onTouch(view, down);
        // Two downs with no pause between them count as one double tap, so the callback runs once.
        detector.onTouch(view, down);
        assertEquals(1, taps[0]);
        // This down starts a new pair, because the pair above was used up when the callback ran.
        detector.onTouch(view, down);
        // Every call passes the same event with the same timestamps, so the detector can only see
        // this 600 ms gap by reading the clock itself. The test also relies on its window being
        // shorter than 600 ms.
        try { Thread.sleep(600); } catch (InterruptedException ignored) { }
        detector.onTouch(view, down); // too late: counts as a new first tap
        assertEquals(1, taps[0]);
    }
}
