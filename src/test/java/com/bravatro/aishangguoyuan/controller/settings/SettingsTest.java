package com.bravatro.aishangguoyuan.controller.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.homes.Home;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.core.net.ApiUrls;
import app.launcher.EventBusHelper;
import app.task2.TabList;
import standin.backend.BackendStandIn;
import testsupport.Backend;

/** Job 13: settings, the Easter-egg page and the tabbed home. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private BackendStandIn server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signInAsGuest(server);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        App.setRestrict(false);
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void easterEggShowsTheUserAndSwitchesTheServer() {
        Pref.edit().putString(ApiUrls.KEY_BASE_URL + "._test", "http://127.0.0.1:9/test/").commit();
        EasterAgg page = EasterAgg.newInstance();
        MainActivity.open(page);
        idle();
        assertEquals(App.user().getUserId(), ((TextView) page.findView(R.id.userId)).getText().toString());
        assertTrue(page.findView(R.id.p).isSelected());

        page.findView(R.id.t).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("http://127.0.0.1:9/test/", ApiUrls.getAppBaseUrl());

        Robolectric.buildActivity(MainActivity.class).setup().get();
        EasterAgg again = EasterAgg.newInstance();
        MainActivity.open(again);
        idle();
        assertTrue(again.findView(R.id.t).isSelected());
        assertFalse(again.findView(R.id.p).isSelected());
    }

    @Test
    public void homeBuildsTabsShowsOneAndRebuildsOnRestrictChange() {
        Home home = new Home();
        home.defaultFragment = new AboutDec();
        MainActivity.open(home);
        idle();
        TabLayout tabs = home.findView(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertSame(TabList.GAME, home.currentTab);
        assertTrue(home.defaultFragment.isVisible());

        tabs.getTabAt(2).select();
        idle();
        assertSame(TabList.ME, home.currentTab);
        App.setRestrict(true);
        EventBusHelper.postEvent("RESTRICT_CHANGE");
        idle();
        assertEquals(2, tabs.getTabCount());
        assertSame(TabList.ME, tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());
        TextView title = tabs.getTabAt(0).getCustomView().findViewById(R.id.btn_main_nav_t);
        assertEquals(TabList.GAME.getName(), title.getText().toString());
    }
}
