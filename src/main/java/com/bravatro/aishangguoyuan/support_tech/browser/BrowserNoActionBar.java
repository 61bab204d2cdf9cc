/*
 * A BrowserManor with a layout that has no action bar. createTitleBar returns null, so the title
 * and close-button null checks skip all title-bar work.
 */
package com.bravatro.aishangguoyuan.support_tech.browser;

import base.lib.core.util.TitleBarHelper;

import com.bravatro.aishangguoyuan.R;

public class BrowserNoActionBar extends BrowserManor {
    public static BrowserNoActionBar newNoActionBarInstance(String url) {
        BrowserNoActionBar fragment = new BrowserNoActionBar();
        fragment.pageUrl = url;
        fragment.prepare();
        return fragment;
    }

    @Override public TitleBarHelper.TitleBarBuilder createTitleBar() {
        return null;
    }


    @Override
    public int layoutId() {
        return R.layout.fragment_no_action_bar;
    }
}
