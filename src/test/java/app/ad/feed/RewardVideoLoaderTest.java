/*
 * Robolectric tests that drive RewardVideoLoader through play() on an AboutDec page opened in
 * MainActivity. They check three things: the reward listener runs only after a full viewing, a
 * second play inside the cooldown goes to the too-frequent handler, and a failed load goes to the
 * fail callback. The tests advance the main looper's clock by fixed amounts to let the simulated
 * video run. Each test depends on the static RewardVideoLoader.lastShowTime and
 * SdkAdLoader.videoRenderType, which setUp and tearDown reset.
 */
package app.ad.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ad.sdk.AdDialogListener;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.other.AdFragment;
import com.bravatro.aishangguoyuan.controller.settings.AboutDec;
import com.coohua.adsdkgroup.loader.SdkAdLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {
    private MainActivity activity;
    private BaseFragment page;
    private int rewards;
    private final List<String> failures = new ArrayList<>();
    private int tooFrequent;

    /**
     * Advances the main looper's clock and runs whatever it has queued within that time; the tests
     * use this in place of real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void setUp() {
        // lastShowTime is static, so it would otherwise carry one test's cooldown into the next.
        RewardVideoLoader.lastShowTime = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new AboutDec();
        MainActivity.open(page);
        idle(0);
    }

    @After
    public void tearDown() {
        // The draw-video test switches the render type, and this puts it back to 1 for the other
        // tests.
        SdkAdLoader.videoRenderType = 1;
    }

    private RewardVideoLoader play() {
        return RewardVideoLoader.create(page, "test", 0, new AdDialogListener() {
            @Override
            public void onComplete() {
                rewards++;
            }
        }, 1000100).setFailCallback(failures::add).setTooFrequentHandler(() -> tooFrequent++).play();
    }

    @Test
    public void videoWatchedToItsEndGrantsRewardThenCoolsDown() {
        play();
        assertEquals("观看完视频可获得奖励…", ShadowToast.getTextOfLatestToast());
        idle(1000);
        // After one second no reward has been given; it has arrived by 16 seconds in total.
        assertEquals(0, rewards);
        idle(15000);
        assertEquals(1, rewards);

        play();
        // This play falls inside the cooldown, so the toast gives the 3-second wait, the handler
        // counts once, and no new reward follows.
        assertEquals("不能频繁观看视频，请于3秒后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, tooFrequent);
        idle(16000);
        assertEquals(1, rewards);

        // Moving the last show 3001 ms into the past puts it just beyond the 3-second cooldown.
        RewardVideoLoader.lastShowTime -= 3001; // the cooldown has passed
        play();
        idle(16000);
        assertEquals(2, rewards);
    }

    @Test
    public void failedLoadTakesFailurePathWithoutReward() {
        // The next load fails with "no fill", and that message must reach the fail callback
        // unchanged.
        SdkAdLoader.failNext("no fill");
        play();
        idle(16000);
        assertEquals(0, rewards);
        assertEquals("no fill", failures.get(0));
    }

    @Test
    public void drawVideoRewardsOnlyWhenClosedAfterCountdown() {
        // Render type 2 shows the video as an AdFragment pushed onto the activity's page stack
        // instead of playing it directly.
        SdkAdLoader.videoRenderType = 2;
        play();
        idle(100);
        assertTrue(activity.pageStack().top() instanceof AdFragment);
        AdFragment ad = (AdFragment) activity.pageStack().top();
        ad.getView().findViewById(R.id.tv_ad_skip).performClick(); // left before the countdown ended
        idle(100);
        assertEquals(0, rewards);
        // Leaving early gives no reward and does not start the cooldown, since lastShowTime stays
        // 0.
        assertEquals(0, RewardVideoLoader.lastShowTime);

        play();
        idle(100);
        ad = (AdFragment) activity.pageStack().top();
        // 15.3 s lets the countdown finish, so closing afterwards counts as a full viewing.
        idle(15300);
        assertTrue(ad.countdownFinished);
        ad.getView().findViewById(R.id.tv_ad_skip).performClick();
        idle(100);
        assertEquals(1, rewards);
        assertTrue(RewardVideoLoader.lastShowTime > 0);
    }
}
