/*
 * Tests of HomeGame as MainActivity brings it up after a 5 s idle, for a guest whose login code is
 * saved in setUp. The page URL is served by the backend, the cover is removed on the pageLoaded
 * bridge message, and one notification is posted. A newer latestVersion brings up the update
 * prompt, and pause and resume send webLeave and webReload to the page. The other tests cover the
 * offline retry view and how links and downloads leave the web view.
 */
package com.bravatro.aishangguoyuan.game.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserActivity;
import com.bravatro.aishangguoyuan.support_tech.browser.js.JsBridgeDataTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import standin.backend.BackendStandIn;
import testsupport.Backend;

/** The game page through the start flow of a signed-in user, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeGameTest {
    private BackendStandIn server;
    private ActivityController<MainActivity> app;
    private MainActivity main;
    private HomeGame game;
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signInAsGuest(server);
        // Saved before any activity is built, so launch starts with a stored user that has a login
        // code.
        App.user().setLoginCode("wx-code");
        App.user().save();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void launch() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        // Five seconds of clock let the splash step finish, so the game page is on top of the page
        // stack.
        idle(5000); // splash ad, then the game
        game = (HomeGame) main.pageStack().top();
        // Keeps the shadow of the page's system web view for the URL, script and listener checks
        // below.
        web = shadowOf((WebView) game.webView.getView());
    }

    /**
     * Unlike a plain idle, this moves the looper clock, running every delayed post due within the
     * given time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void gamePageFromSettingCoverNotificationLeaveReloadAndVersionCheck() throws Exception {
        server.latestVersion = "9.0.0";
        launch();
        String url = web.getLastLoadedUrl();
        // The URL must be the server base followed by a query, and fetching it must return HTTP
        // 200.
        assertTrue(url, url.startsWith(server.baseUrl() + "?"));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());

        assertNotNull(game.findView(R.id.game_cover));
        // Sending pageLoaded through the bridge is what removes game_cover from the page.
        JsBridgeDataTest.send(game.webView, "pageLoaded", "");
        assertNull(game.findView(R.id.game_cover));

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // Each poll moves the clock 500 ms until the version prompt's view exists.
        Backend.waitFor(() -> { // the update prompt, 2 s after the check's answer
            idle(500);
            return main.findViewById(R.id.version) != null;
        });

        // With the prompt closed, pausing and resuming the activity each evaluate a script,
        // webLeave and then webReload.
        main.findViewById(R.id.close).performClick();
        app.pause();
        assertTrue(web.getLastEvaluatedJavascript().contains("webLeave"));
        app.resume();
        assertTrue(web.getLastEvaluatedJavascript().contains("webReload"));
    }

    @Test
    public void offlineRetryView() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the offline part.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        View retry = game.findView(R.id.network_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // A click while still offline keeps the retry view showing; once online, a click hides it
        // and reloads exactly once.
        retry.performClick();
        assertEquals("still offline", View.VISIBLE, retry.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void linksAndDownloads() throws Exception {
        launch();
        WebView system = (WebView) game.webView.getView();
        // An http link is taken out of the web view into BrowserActivity, and a non-http scheme
        // goes out as a view intent with the same data.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(system, "http://127.0.0.1/news.html"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(system, "weixin://dl/business"));
        assertEquals("weixin://dl/business", shadowOf(main).getNextStartedActivity().getDataString());

        // A pdf goes to the system by its URL. An apk from the backend is downloaded first, and
        // then an install intent with the package-archive type is started from the application;
        // installerReads must see bytes.
        web.getDownloadListener().onDownloadStart("http://127.0.0.1/f.pdf", "", "", "application/pdf", 1);
        assertEquals("http://127.0.0.1/f.pdf", shadowOf(main).getNextStartedActivity().getDataString());
        web.getDownloadListener().onDownloadStart(server.baseUrl() + "download/game.apk", "", "", "", 1);
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(testsupport.Pages.installerReads(install) > 0);
    }
}
