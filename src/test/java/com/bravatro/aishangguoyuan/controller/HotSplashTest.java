/*
 * Checks the hot splash. After MainActivity comes back from the background, it starts
 * SplashHotActivity only when the absence was long enough. The splash page then shows an ad and
 * finishes when the ad's time is up or its load fails. Time is moved with idleFor on the main
 * looper, so absences and ad timers pass without real waiting.
 */
package com.bravatro.aishangguoyuan.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.ad.SplashHotActivity;
import com.coohua.adsdkgroup.model.splash.CAdSplashData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HotSplashTest {

    @Test
    public void backFromBackgroundAfterHotTimeShowsSplashAdThenFinishes() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // a short absence: no hot splash
        main.pause().stop();
        // 10 s away is too short, so resuming starts no activity.
        idle(Duration.ofSeconds(10));
        main.restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // longer than VmConf.hotTime (150 s)
        main.pause().stop();
        idle(Duration.ofSeconds(151));
        main.restart().resume();
        Intent hot = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashHotActivity.class.getName(), hot.getComponent().getClassName());

        // The splash is built from the intent that MainActivity started.
        SplashHotActivity splash = Robolectric.buildActivity(SplashHotActivity.class, hot).setup().get();
        idle(Duration.ofMillis(100));
        ViewGroup container = splash.findViewById(R.id.container);
        assertEquals("the ad is shown over the page", 2, container.getChildCount());
        // the loaded ad cancels the time-out; the ad's own life ends the page
        idle(Duration.ofSeconds(2));
        assertFalse(splash.isFinishing());
        // After the ad's own SHOW_SECONDS the splash finishes.
        idle(Duration.ofSeconds(CAdSplashData.SHOW_SECONDS));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void hotSplashFinishesWhenTheAdFails() {
        // The next splash ad load fails, and the page finishes within 100 ms.
        CAdSplashData.failNextLoad("no fill");
        SplashHotActivity splash = Robolectric.buildActivity(SplashHotActivity.class).setup().get();
        idle(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
    }

    static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
