package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Pages.idle;
import static testsupport.Pages.topOverlay;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;
import com.bravatro.aishangguoyuan.game.view.WheelSurfView;
import com.coohua.adsdkgroup.loader.SdkAdLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ad.feed.RewardVideoLoader;
import standin.backend.BackendStandIn;
import testsupport.Backend;
import testsupport.Pages;

/** The lucky wheel from the game: the spin lands on the server's prize, the countdown, the rules, the video before later spins. */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {
    BackendStandIn server;
    MainActivity main;
    HomeGame game;
    View wheelView;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signInAsGuest(server);
        RewardVideoLoader.lastShowTime = 0;
        main = Pages.open(game = HomeGame.newInstance());
        game.loadWheelData();
        // The wheel overlay appears only after the wheel data comes back, so it is awaited before
        // it is kept.
        Backend.waitFor(() -> topOverlay(main) != null);
        wheelView = topOverlay(main);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    WheelSurfView wheel() {
        return wheelView.findViewById(R.id.wheel_view_2);
    }

    /** Spins and returns the prize value on the slice that stops under the pointer. */
    int spin() throws Exception {
        wheelView.findViewById(R.id.spinButton).performClick();
        wheelView.findViewById(R.id.spinButton).performClick(); // a second tap starts no second spin
        // A positive angle shows that the spin has started, which means the server has answered.
        Backend.waitFor(() -> wheel().angle > 0);
        // 4.1 s lets the spin animation come to rest.
        idle(4100);
        // The wheel has six slices of 60 degrees each. The angle is turned into a slice count,
        // negated, and wrapped into 0 to 5 by floorMod. For example, 120 degrees rounds to 2 and
        // floorMod(-2, 6) gives slice 4, while 0 degrees gives slice 0.
        int slice = Math.floorMod(-Math.round(wheel().angle / 60f), 6);
        return Integer.parseInt(wheel().config.texts[slice]);
    }

    @Test
    public void spinLandsOnTheServersPrizeThenCountsDown() throws Exception {
        // A fresh day starts with five spins left.
        assertEquals("今日剩余5次", ((TextView) wheelView.findViewById(R.id.countdownText)).getText().toString());
        int value = spin();
        // the stand-in's cash prizes (1 and 0) credit no gold
        Backend.waitFor(() -> server.goldOf(App.userId()) == (value > 1 ? value : 0) && topOverlay(main) != wheelView);
        assertNull(ShadowToast.getTextOfLatestToast());
        TextView hint = wheelView.findViewById(R.id.hintText);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The hint shows an hours:minutes:seconds countdown of under one minute.
        assertTrue(hint.getText().toString().matches("00:00:[0-5][0-9]"));
        assertEquals(View.VISIBLE, wheelView.findViewById(R.id.closeButton).getVisibility());
        idle(61000); // the wheel asks again; the stand-in, on its own clock, still cools down
        Backend.waitFor(() -> hint.getVisibility() == View.VISIBLE);

        topOverlay(main).findViewById(R.id.closeButton).performClick(); // the reward popup
        wheelView.findViewById(R.id.rulesButton).performClick();
        idle(0);
        View rules = topOverlay(main);
        assertTrue(rules != wheelView);
        rules.findViewById(2131230961).performClick();
        idle(0);
        wheelView.findViewById(R.id.closeButton).performClick();
        idle(0);
        assertNull(topOverlay(main));
        // Closing the wheel makes the game page evaluate a script that calls webReload.
        assertTrue(shadowOf((WebView) game.webView.getView()).getLastEvaluatedJavascript().contains("webReload"));
    }

    @Test
    public void countdownEndsOnTheServersCount() throws Exception {
        server.wheelCooldownMs = 1000;
        spin();
        Thread.sleep(1000);
        idle(2000);
        Backend.waitFor(() -> "今日剩余4次".equals(((TextView) wheelView.findViewById(R.id.countdownText)).getText().toString()));
    }

    @Test
    public void aFailedSpinLeavesTheWheelClosable() throws Exception {
        server.stop();
        wheelView.findViewById(R.id.spinButton).performClick();
        Backend.waitFor(() -> wheelView.findViewById(R.id.closeButton).getVisibility() == View.VISIBLE);
    }

    @Test
    public void laterSpinsNeedAWatchedVideo() throws Exception {
        // There is no cooldown, so a second spin can follow at once.
        server.wheelCooldownMs = 0;
        spin();
        Backend.waitFor(() -> topOverlay(main) != wheelView);
        topOverlay(main).findViewById(R.id.closeButton).performClick();
        assertEquals("今日剩余4次", ((TextView) wheelView.findViewById(R.id.countdownText)).getText().toString());

        // The video before the second spin fails, so no spin happens and the count stays at 4.
        SdkAdLoader.failNext("no fill");
        wheelView.findViewById(R.id.spinButton).performClick();
        idle(5000);
        assertEquals("今日剩余4次", ((TextView) wheelView.findViewById(R.id.countdownText)).getText().toString());

        wheelView.findViewById(R.id.spinButton).performClick();
        // 20.1 s covers the video, and the spin that follows lowers the count to 3.
        idle(20100);
        Backend.waitFor(() -> "今日剩余3次".equals(((TextView) wheelView.findViewById(R.id.countdownText)).getText().toString()));
    }
}
