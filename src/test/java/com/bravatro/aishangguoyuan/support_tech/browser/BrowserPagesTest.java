package com.bravatro.aishangguoyuan.support_tech.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.news.NewsDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The system-WebView, X5 and news pages: load, title, progress, links, downloads, back then close. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPagesTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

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
        ShadowWebView web = shadowOf((WebView) page.webView);
        assertEquals("http://127.0.0.1/page.html", web.getLastLoadedUrl());
        assertEquals("Help", ((TextView) page.findView(R.id.title)).getText().toString());

        web.getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(40, page.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "weixin://dl/business"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("weixin://dl/business", link.getDataString());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://127.0.0.1/next"));

        web.getDownloadListener().onDownloadStart("http://127.0.0.1/file.pdf", "", "", "application/pdf", 1);
        assertEquals("http://127.0.0.1/file.pdf", shadowOf(activity).getNextStartedActivity().getDataString());

        // back goes through the history first and shows the close button
        web.setCanGoBack(true);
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
        ShadowWebView web = shadowOf((WebView) page.webView.getView());
        assertEquals("http://127.0.0.1/x5.html", web.getLastLoadedUrl());
        assertTrue(((WebView) page.webView.getView()).getSettings().getJavaScriptEnabled());
        web.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(View.VISIBLE, page.findView(R.id.iconRight2).getVisibility());
        page.findView(R.id.iconRight2).performClick();
        idle();
        assertFalse(page.isAdded());
    }

    @Test
    public void browserActivity() {
        BrowserActivity.invoke(activity, "http://127.0.0.1/ad.html", "Ad");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/ad.html", shadowOf((WebView) browser.webView).getLastLoadedUrl());
        assertEquals("Ad", browser.titleView.getText().toString());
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
}
