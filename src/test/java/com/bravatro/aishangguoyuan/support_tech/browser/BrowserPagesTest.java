/*
 * Opens each in-app browser page through MainActivity and drives its WebView through Robolectric's
 * ShadowWebView. The tests call the installed chrome client, web view client and download listener
 * directly instead of loading real content. The bridgePage helper runs the load, progress,
 * download and back-with-history checks that the BrowserManor pages share. Each test then adds
 * what differs: the received title, a missing action bar, or the lead-app bridge calls. Closing is
 * checked by draining the main looper and asserting the fragment is no longer added.
 */
package com.bravatro.aishangguoyuan.support_tech.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.news.NewsDetail;
import com.bravatro.aishangguoyuan.support_tech.browser.js.JsBridgeDataTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.backend.BackendStandIn;
import testsupport.Backend;

/** The system-WebView, X5 and news pages: load, title, progress, links, downloads, back then close. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPagesTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Page opens and closes are asserted only after this, so queued fragment work has run first.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browserPage() {
        Browser page = new Browser();
        page.url = "http://127.0.0.1/page.html";
        page.title = "Help";
        MainActivity.open(page);
        idle();
        // Browser keeps a system WebView directly, while the X5-based pages below reach it through
        // getView.
        ShadowWebView web = shadowOf((WebView) page.webView);
        assertEquals("http://127.0.0.1/page.html", web.getLastLoadedUrl());
        assertEquals("Help", ((TextView) page.findView(R.id.title)).getText().toString());

        // Progress below 100 shows the bar at that value, and 100 hides it again.
        web.getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(40, page.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());

        // A non-web scheme is taken by the page, which returns true and starts an ACTION_VIEW
        // intent for it; the https link returns false, leaving the WebView to load it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "weixin://dl/business"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("weixin://dl/business", link.getDataString());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://127.0.0.1/next"));

        // A download is handed to an outside activity by its URL instead of being fetched by the
        // page.
        web.getDownloadListener().onDownloadStart("http://127.0.0.1/file.pdf", "", "", "application/pdf", 1);
        assertEquals("http://127.0.0.1/file.pdf", shadowOf(activity).getNextStartedActivity().getDataString());

        // back goes through the history first and shows the close button
        web.setCanGoBack(true);
        // With history, back is consumed, calls goBack exactly once and reveals the close button;
        // once history is gone, the next back removes the page.
        assertTrue(page.onBackPressed());
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(View.VISIBLE, page.findView(R.id.close_button).getVisibility());
        web.setCanGoBack(false);
        page.onBackPressed();
        idle();
        assertFalse(page.isAdded());
    }

    @Test
    public void x5Page() {
        BrowserX5 page = new BrowserX5();
        page.url = "http://127.0.0.1/x5.html";
        page.title = "X5";
        MainActivity.open(page);
        idle();
        // BrowserX5 wraps the system WebView, and getView reaches the one Robolectric shadows.
        ShadowWebView web = shadowOf((WebView) page.webView.getView());
        assertEquals("http://127.0.0.1/x5.html", web.getLastLoadedUrl());
        assertTrue(((WebView) page.webView.getView()).getSettings().getJavaScriptEnabled());
        web.setCanGoBack(true);
        page.onBackPressed();
        // In this page the close control is iconRight2, shown after back has gone through history.
        assertEquals(View.VISIBLE, page.findView(R.id.iconRight2).getVisibility());
        page.findView(R.id.iconRight2).performClick();
        idle();
        assertFalse(page.isAdded());
    }

    @Test
    public void browserActivity() {
        // invoke only starts an intent, so the test builds BrowserActivity from that intent itself
        // to inspect it.
        BrowserActivity.invoke(activity, "http://127.0.0.1/ad.html", "Ad");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/ad.html", shadowOf((WebView) browser.webView).getLastLoadedUrl());
        assertEquals("Ad", browser.titleView.getText().toString());
        // With no history set, the back button finishes the activity.
        browser.findView(R.id.back_button).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void newsDetail() {
        NewsDetail page = NewsDetail.newInstance("http://127.0.0.1/news/1.html");
        MainActivity.open(page);
        idle();
        assertEquals("http://127.0.0.1/news/1.html", shadowOf((WebView) page.webView.getView()).getLastLoadedUrl());
    }

    /** Title, progress and downloads of a bridge page; back goes through the history, then closes. */
    private ShadowWebView bridgePage(BrowserManor page) {
        MainActivity.open(page);
        idle();
        WebView view = (WebView) page.webView.getView();
        ShadowWebView web = shadowOf(view);
        assertEquals("http://127.0.0.1/m.html", web.getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged(view, 30);
        assertEquals(30, page.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        // Downloads from bridge pages go out as an intent just as in Browser.
        web.getDownloadListener().onDownloadStart("http://127.0.0.1/f.pdf", "", "", "application/pdf", 1);
        assertEquals("http://127.0.0.1/f.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
        // Only the history branch of back is checked here; each caller decides what happens once
        // history is off.
        web.setCanGoBack(true);
        assertTrue(page.onBackPressed());
        assertEquals(1, web.getGoBackInvocations());
        return web;
    }

    @Test
    public void manorPage() {
        BrowserManor page = BrowserManor.newInstance("http://127.0.0.1/m.html");
        // The title view follows the title the page reports, not one passed in.
        bridgePage(page).getWebChromeClient().onReceivedTitle((WebView) page.webView.getView(), "Orchard");
        assertEquals("Orchard", ((TextView) page.findView(R.id.title)).getText().toString());
        page.findView(R.id.close_button).performClick();
        idle();
        assertFalse(page.isAdded());
    }

    @Test
    public void noActionBarPage() {
        BrowserNoActionBar page = BrowserNoActionBar.newNoActionBarInstance("http://127.0.0.1/m.html");
        // With history off, the next back closes the page; this variant has no title view at all.
        bridgePage(page).setCanGoBack(false);
        assertNull(page.findView(R.id.title));
        page.onBackPressed();
        idle();
        assertFalse(page.isAdded());
    }

    @Test
    public void leadAppPage() throws Exception {
        // The server is only needed for the APK download at the end of this test.
        BackendStandIn server = Backend.start();
        PackageManager pm = activity.getPackageManager();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.lead";
        // Only the first package is installed and given a launcher activity, so openApp has
        // something to start and the second listed package stays absent.
        shadowOf(pm).installPackage(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = app.packageName;
        main.activityInfo.name = "com.example.lead.Main";
        shadowOf(pm).addResolveInfoForIntent(launcher, main);

        BrowserNoBarLeadApp page = BrowserNoBarLeadApp.newLeadAppInstance("http://127.0.0.1/m.html");
        bridgePage(page);
        // The app list travels as a quoted JSON string inside data; the installed package should
        // report isInstall true and the other false.
        String apps = "[{'appName':'A','appIcon':'','appId':'1','pkgId':'1','apkUrl':'','pkgName':'com.example.lead','state':0},"
                + "{'appName':'B','appIcon':'','appId':'2','pkgId':'2','apkUrl':'','pkgName':'com.example.none','state':0}]";
        String js = JsBridgeDataTest.send(page.webView, "checkAppInstall", "\"data\":" + JSONObject.quote(apps));
        // Forbidding a closing brace between the package name and isInstall ties each flag to its
        // own entry; the two dots match the quoting between the key and its colon.
        assertTrue(js, js.matches(".*lead[^}]*isInstall..:true.*none[^}]*isInstall..:false.*"));

        JsBridgeDataTest.send(page.webView, "openApp", "\"pkgName\":\"com.example.lead\"");
        assertEquals("com.example.lead.Main", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());

        JsBridgeDataTest.send(page.webView, "downloadApk", "\"url\":\"" + server.baseUrl()
                + "download/lead.apk\",\"appName\":\"A\",\"pkgName\":\"com.example.lead\",\"pkgId\":\"1\"");
        // The download overlay shows the app name, counts to 100%, then hides, after which the
        // installer intent is started.
        assertEquals("A", page.titleText2.getText().toString());
        Backend.waitFor(() -> "100%".equals(page.percentText.getText().toString()));
        Backend.waitFor(() -> page.loadingLayout.getVisibility() == View.GONE);
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        server.stop();
    }
}
