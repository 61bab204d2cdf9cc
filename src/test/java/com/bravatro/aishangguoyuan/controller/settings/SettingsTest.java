/*
 * Robolectric tests that drive MainActivity against a backend from Backend.start, with a guest
 * signed in. The Easter-egg page switches the API base URL and keeps that choice for a new
 * activity. Home builds three tabs and drops to two when the loaded account info reports a
 * restricted user, keeping the ME tab selected. Settings shows server-provided values, clears the
 * cache directory and shows a single update overlay. A double tap on two views opens the Easter
 * egg, and About leads on to a browser page. The main looper is paused, so posted UI work runs
 * only when idle, idleFor or Backend.waitFor drives it.
 */
package com.bravatro.aishangguoyuan.controller.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.base.helper.Pref;
import com.android.base.view.Overlay;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.homes.Home;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;
import com.bravatro.aishangguoyuan.game.fragment.HomeProfile;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserManor;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.core.net.ApiUrls;
import app.task2.TabList;
import java.io.File;
import java.time.Duration;

import standin.backend.BackendStandIn;
import app.net.api.UserApi;
import testsupport.Backend;
import testsupport.Result;

/** Settings, the Easter-egg page and the tabbed home. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Started fresh for each test and stopped in tearDown; tests set its public fields
     * (restricted, latestVersion, qq) to shape the answers the app receives.
     */
    private BackendStandIn server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signInAsGuest(server);
        // Built and idled before each test so its start-up work has run before any page is opened
        // on it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // The restrict flag is set through a static call on App, so it is reset here to keep one
        // test's restricted state out of the next.
        App.setRestrict(false);
        server.stop();
    }

    /**
     * Runs every task already queued on the main looper without moving the clock, so delayed posts
     * stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void easterEggShowsTheUserAndSwitchesTheServer() {
        // Stores a second base URL under the base-URL key with a "._test" suffix; clicking the t
        // entry later makes ApiUrls return exactly this value.
        Pref.edit().putString(ApiUrls.KEY_BASE_URL + "._test", "http://127.0.0.1:9/test/").commit();
        EasterAgg page = EasterAgg.newInstance();
        MainActivity.open(page);
        idle();
        assertEquals(App.user().getUserId(), ((TextView) page.findView(R.id.userId)).getText().toString());
        assertTrue(page.findView(R.id.p).isSelected());

        // Choosing the other server finishes the activity, and the base URL is switched by the
        // time the click returns.
        page.findView(R.id.t).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("http://127.0.0.1:9/test/", ApiUrls.getAppBaseUrl());

        // A fresh activity and page show whether the choice persisted: t is now selected and p is
        // not.
        Robolectric.buildActivity(MainActivity.class).setup().get();
        EasterAgg again = EasterAgg.newInstance();
        MainActivity.open(again);
        idle();
        assertTrue(again.findView(R.id.t).isSelected());
        assertFalse(again.findView(R.id.p).isSelected());
    }

    @Test
    public void homeBuildsTabsShowsOneAndRebuildsOnRestrictChange() throws Exception {
        Home home = new Home();
        MainActivity.open(home);
        idle();
        TabLayout tabs = home.findView(R.id.tab_layout);
        // An unrestricted user gets three tabs, with GAME current and its HomeGame fragment
        // visible.
        assertEquals(3, tabs.getTabCount());
        assertSame(TabList.GAME, home.currentTab);
        assertTrue(home.fragmentMap.get(TabList.GAME) instanceof HomeGame);
        assertTrue(home.fragmentMap.get(TabList.GAME).isVisible());

        // Index 2 is the ME tab; selecting it shows the HomeProfile fragment and hides the game
        // fragment.
        tabs.getTabAt(2).select();
        idle();
        assertSame(TabList.ME, home.currentTab);
        assertTrue(home.fragmentMap.get(TabList.ME) instanceof HomeProfile);
        assertTrue(home.fragmentMap.get(TabList.ME).isVisible());
        assertFalse(home.fragmentMap.get(TabList.GAME).isVisible());
        // With restricted set on the server, the account info the profile page loads carries the
        // flag, and Home rebuilds itself; waitFor polls until only two tabs remain.
        server.restricted = true;
        MainActivity.open(HomeProfile.newInstance()); // the account info it loads carries the flag
        Backend.waitFor(() -> tabs.getTabCount() == 2);
        // After the rebuild the selected tab's tag is still ME, and index 0 still shows the GAME
        // name in its custom view's title.
        assertSame(TabList.ME, tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());
        TextView title = tabs.getTabAt(0).getCustomView().findViewById(R.id.btn_main_nav_t);
        assertEquals(TabList.GAME.getName(), title.getText().toString());
    }

    /**
     * Dispatches two ACTION_DOWN events at time 0 and point 0,0; two downs are what the page needs
     * to count a double tap.
     */
    private static void doubleTap(View v) {
        for (int i = 0; i < 2; i++) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void settingsClearCacheUpdateOnceAboutAndHiddenEntry() throws Exception {
        // A latestVersion newer than the app's makes the update check offer an update, and qq is
        // the number the page must show.
        server.latestVersion = "1.1.0";
        server.qq = "318645207";
        // Loads the account info first, as the profile page would, so Settings has the number to
        // show; a guest also sees no logout button.
        Result.of(UserApi.getInstance().fetchAccountInfo()); // as the profile page loads it
        Settings page = Settings.newInstance();
        MainActivity.open(page);
        idle();
        assertEquals("318645207", ((TextView) page.findView(R.id.tv_official_qq)).getText().toString());
        assertEquals(View.GONE, page.findView(R.id.btn_quit_login).getVisibility());

        // A file created in the cache directory must be gone once the clear-cache click returns.
        File cached = new File(activity.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        page.findView(R.id.tv_clear_cache).performClick();
        assertFalse(cached.exists());

        // The check answers off the main thread, so each poll moves the clock 100 ms until the
        // prompt's img_btn view exists. Then 3 more seconds pass to prove exactly one Overlay is
        // attached.
        page.findView(R.id.rl_update_program).performClick();
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.findViewById(R.id.img_btn) != null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Overlay).count());

        // Double taps on iv_about_zz and then on tv_about_cn open the Easter-egg page on top of
        // the page stack.
        doubleTap(page.findView(R.id.iv_about_zz));
        doubleTap(page.findView(R.id.tv_about_cn));
        idle();
        assertTrue(activity.pageStack().top() instanceof EasterAgg);

        // About's company line must end with the rights notice, and its privacy-policy link pushes
        // a BrowserManor page.
        page.findView(R.id.tv_about).performClick();
        idle();
        About about = (About) activity.pageStack().top();
        assertTrue(((TextView) about.findView(R.id.tv_app_company)).getText().toString().endsWith("@All Rights Reserved."));
        about.findView(R.id.tv_privacy_policy).performClick();
        idle();
        assertTrue(activity.pageStack().top() instanceof BrowserManor);
    }
}
