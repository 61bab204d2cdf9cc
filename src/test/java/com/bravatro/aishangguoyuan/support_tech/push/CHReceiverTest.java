/*
 * Sends pass-through push messages through the push SDK's receiver and checks the notification the
 * app posts, then replays its tap intent into a running MainActivity. A message without a type
 * posts nothing under id 20001. A typed one is posted there with its title and content, and its
 * content intent carries the raw JSON in the data extra. The second half starts the local backend
 * and MainActivity and runs five seconds of looper time until Login is on top. It then checks that
 * only typed data routes to Splash.
 */
package com.bravatro.aishangguoyuan.support_tech.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.splash.Splash;
import com.bravatro.aishangguoyuan.controller.user.Login;
import com.coohua.pushsdk.core.HPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.backend.BackendStandIn;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class CHReceiverTest {

    @Test
    public void passThroughMessageBecomesNotificationWhoseTapRoutesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        HPushMessageReceiver.send(app, HPushMessageReceiver.KIND_PASS_THROUGH, "{\"title\":\"no type\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing under 20001 shows the untyped message was dropped before any notification was
        // built.
        assertNull(shadowOf(nm).getNotification(20001));

        String json = "{\"type\":\"1\",\"title\":\"Fruit\",\"content\":\"ripe\"}";
        HPushMessageReceiver.send(app, HPushMessageReceiver.KIND_PASS_THROUGH, json);
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = shadowOf(nm).getNotification(20001);
        assertEquals("Fruit", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("ripe", n.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is what a tap on the notification would deliver, so it is replayed
        // below.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(json, tap.getStringExtra("data"));

        // the tap reaches the running MainActivity; a message with a type opens Splash, one without does nothing
        BackendStandIn server = Backend.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Five seconds of looper time lets the start-up pages run until Login is on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(main.get().pageStack().top() instanceof Login);
        // The same tap intent with untyped data arrives through onNewIntent and leaves Login on
        // top.
        main.newIntent(new Intent(tap).putExtra("data", "{\"title\":\"no type\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().pageStack().top() instanceof Login);
        // The original typed data opens Splash over Login.
        main.newIntent(tap);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().pageStack().top() instanceof Splash);
        server.stop();
    }
}
