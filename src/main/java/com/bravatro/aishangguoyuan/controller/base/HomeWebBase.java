/*
 * Home-page fragment backed by a web page that tells the page when it is shown or left. Every
 * resume after the first calls the WebView's onResume and then sends a "webReload" bridge message.
 * Every pause sends "webLeave" and then pauses the WebView. An optional listener is told about
 * each resume.
 */
package com.bravatro.aishangguoyuan.controller.base;

import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserNoActionBar;
import com.bravatro.aishangguoyuan.support_tech.browser.js.JsBridgeData;

import app.base.core.util.FragmentResumeListener;

public abstract class HomeWebBase extends BrowserNoActionBar {
    public FragmentResumeListener resumeListener;

    public boolean firstLoad = true;
    public JsBridgeData reloadData = new JsBridgeData("webReload");
    public JsBridgeData leaveData = new JsBridgeData("webLeave");

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The first resume is skipped because the page has only just loaded. From the second
        // resume on, the page gets a reload message.
        if (!firstLoad) {
            if (webView != null) {
                webView.onResume();
                webView.callHandler(reloadData.toJson());
            }
        }
        firstLoad = false;
        if (resumeListener != null) {
            resumeListener.onResumed();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (webView != null) {
            // The leave message is sent before onPause, the reverse of the resume order, where
            // onResume comes before the reload message.
            webView.callHandler(leaveData.toJson());
            webView.onPause();
        }
    }

    @Override
    public void onInit() {
        // Swipe-back and home mode are set before super.onInit, so the base browser setup runs
        // with both flags already in place.
        setSwipeBackEnabled(false);
        setHomeMode(true);
        super.onInit();
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView's history. Only when there is no page to go back to is the
        // host cast to MainActivity and asked to finish.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ((MainActivity) getBaseActivity()).tryFinish();
        }
        return true;
    }
}
