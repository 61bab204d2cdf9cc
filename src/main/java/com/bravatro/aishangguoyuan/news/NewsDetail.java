/*
 * Fragment that shows a news page in a BridgeWebView: newInstance stores the url, and onInit finds
 * web_view in the layout and loads it.
 */
package com.bravatro.aishangguoyuan.news;

import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.bravatro.aishangguoyuan.R;

public class NewsDetail extends BaseFragment {
    public BridgeWebView webView;
    public String url;

    /**
     * Create through this rather than the constructor, or url is still null when onInit loads it.
     */
    public static NewsDetail newInstance(String url) {
        NewsDetail detail = new NewsDetail();
        detail.url = url;
        return detail;
    }

    @Override
    public void onInit() {
        titleBar();
        webView = findView(R.id.web_view);
        webView.loadUrl(url);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_news_detail;
    }
}
