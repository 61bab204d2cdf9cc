/*
 * Base for home-page fragments: it turns off swipe-back, passes each fragment resume to an
 * optional FragmentResumeListener, and sends back presses to MainActivity.tryFinish when
 * MainActivity is the host.
 */
package com.bravatro.aishangguoyuan.controller.base;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangguoyuan.controller.MainActivity;

import app.base.core.util.FragmentResumeListener;

/**
 * 主页基类
 */
public abstract class HomeBase extends BaseFragment {
    public FragmentResumeListener listener;

    public void setResumeListener(FragmentResumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (listener != null) {
            listener.onResumed();
        }
    }

    @Override
    public void onInit() {
        setSwipeBackEnabled(false);
    }

    @Override
    public boolean onBackPressed() {
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).tryFinish();
        }
        // Returning true always consumes the back press, even when the host is not MainActivity
        // and nothing else happens.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
