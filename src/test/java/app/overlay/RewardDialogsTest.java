package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Pages.idle;
import static testsupport.Pages.send;
import static testsupport.Pages.topOverlay;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;
import com.bravatro.aishangguoyuan.remote.model.VmConf;
import com.coohua.adsdkgroup.loader.SdkAdLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.feed.RewardVideoLoader;
import app.config2.EnvConfig;
import app.prefs.InsertSkipPrefs;
import standin.backend.BackendStandIn;
import testsupport.Backend;
import testsupport.Pages;

/** Reward dialogs and popups as the game page asks for them, their feed-ad cards, the interstitial's skip rule. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {
    BackendStandIn server;
    MainActivity main;
    HomeGame game;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signInAsGuest(server);
        // RewardVideoLoader.lastShowTime is static, so it is reset here so that a video shown by
        // an earlier test cannot hold back the videos in this one.
        RewardVideoLoader.lastShowTime = 0;
        main = Pages.open(game = HomeGame.newInstance());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only the last evaluated script is compared, and the callback id is always "1". For example,
     * assertReply("close") expects window.NativeBridge&&NativeBridge._reply("1","close").
     */
    void assertReply(String answer) {
        assertEquals("window.NativeBridge&&NativeBridge._reply(\"1\",\"" + answer + "\")",
                shadowOf((WebView) game.webView.getView()).getLastEvaluatedJavascript());
    }

    @Test
    public void popAdNoCDTellsThePageWhenClosed() throws Exception {
        send(game.webView, "{\"func\":\"popAdNoCD\",\"params\":{\"gold\":\"25\"}}");
        View dialog = topOverlay(main);
        // The gold param "25" is shown as "+25".
        assertEquals("+25", ((TextView) dialog.findViewById(R.id.tv_num)).getText().toString());
        dialog.findViewById(R.id.tv_close).performClick(); // closes only after its countdown
        idle(0);
        assertEquals(dialog, topOverlay(main));
        // 3.2 s lets the close button's countdown run out, so the same click now closes the dialog
        // and the page gets "close".
        idle(3200);
        dialog.findViewById(R.id.tv_close).performClick();
        idle(0);
        assertNull(topOverlay(main));
        assertReply("close");
    }

    @Test
    public void videoBubbleOverlayWatchedOrClosed() throws Exception {
        String bubble = "{\"func\":\"videoPaoPao\",\"params\":{\"gold\":\"10\",\"remainTime\":\"5\"}}";
        send(game.webView, bubble);
        topOverlay(main).findViewById(R.id.actionButton).performClick();
        // 16 s is enough for the reward video to finish, after which the bubble closes and the
        // page hears "success".
        idle(16000);
        assertNull(topOverlay(main));
        assertReply("success");

        send(game.webView, bubble);
        // Closing the bubble instead of watching the video answers "error".
        topOverlay(main).findViewById(R.id.closeButton).performClick();
        idle(0);
        assertNull(topOverlay(main));
        assertReply("error");
    }

    @Test
    public void waterShortageVideoGrantsWaterInAPopupWithAdCard() throws Exception {
        // With the video load failing, the page is told "error" at once and no popup opens.
        SdkAdLoader.failNext("no fill");
        send(game.webView, "{\"func\":\"waterNotEnough\",\"params\":{\"water\":\"0\"}}");
        assertReply("error");
        assertNull(topOverlay(main));

        send(game.webView, "{\"func\":\"waterNotEnough\",\"params\":{\"water\":\"0\"}}");
        idle(16000);
        // The water popup comes up only after the video, so the test waits for it instead of
        // asserting right away.
        Backend.waitFor(() -> topOverlay(main) != null);
        assertReply("success");
        View popup = topOverlay(main);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.adCard).getVisibility());
        // The title is expected to carry the dialog feed-ad id, which shows the slot the card was
        // loaded from.
        assertEquals("广告 " + EnvConfig.DIALOG_FEED_AD_ID, ((TextView) popup.findViewById(R.id.textTitle)).getText().toString());
    }

    @Test
    public void popupsWithoutAdAndInterstitialAfterTheConfiguredSkips() throws Exception {
        VmConf conf = VmConf.load();
        // Two skips are configured, and the user is marked as not new so that no extra skips are
        // added.
        conf.insertSkipTimes = 2;
        Pref.put(conf);
        InsertSkipPrefs.setNewUser(false);
        for (int i = 1; i <= 2; i++) {
            SdkAdLoader.failNext("no fill");
            // The first round sends nativeSign and the second sends taskComplete. Each feed load
            // fails, so each popup shows with its ad card gone, and each close raises the skip
            // count to the round number.
            send(game.webView, "{\"func\":\"" + (i == 1 ? "nativeSign" : "taskComplete") + "\",\"params\":{\"water\":\"5\"}}");
            assertReply("success");
            assertEquals(View.GONE, topOverlay(main).findViewById(R.id.adCard).getVisibility());
            topOverlay(main).findViewById(R.id.closeButton).performClick();
            idle(0);
            assertEquals(i, InsertSkipPrefs.getSkipCount());
        }
        assertNull(game.adPopup);
        // After the two configured skips the interstitial is shown and the count goes back to 0.
        game.showAdIfNeeded();
        idle(0);
        assertEquals(0, InsertSkipPrefs.getSkipCount());
        assertTrue(game.adPopup.card.isShown());
        assertTrue("the game stays", game.webView.isShown());

        InsertSkipPrefs.setSkipCount(2); // a failing load takes down only its own ad
        SdkAdLoader.failNext("no fill");
        // The first call's load fails, and the second call still has to put up its card.
        game.showAdIfNeeded();
        game.showAdIfNeeded();
        idle(0);
        assertTrue(game.adPopup.card.isShown());

        InsertSkipPrefs.setNewUser(true); // new users skip 5 more
        InsertSkipPrefs.setSkipCount(6);
        // With the new-user flag on, these assertions pin the switch between counts 6 and 7, and
        // the flag is expected to be off afterwards.
        assertFalse(InsertSkipPrefs.shouldSkipInsert());
        InsertSkipPrefs.setSkipCount(7);
        assertTrue(InsertSkipPrefs.shouldSkipInsert());
        assertFalse(InsertSkipPrefs.isNewUser());
    }
}
