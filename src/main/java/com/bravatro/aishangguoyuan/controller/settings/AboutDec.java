/*
 * Shows the about-description layout and sets its title bar title when the page initialises.
 */
package com.bravatro.aishangguoyuan.controller.settings;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangguoyuan.R;

public class AboutDec extends BaseFragment {
    @Override
    public int layoutId() {
        return R.layout.fm_settings_about_dec;
    }

    @Override
    public void onInit() {
        titleBar().setTitle("");
    }
}
