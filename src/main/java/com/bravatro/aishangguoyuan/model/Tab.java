package com.bravatro.aishangguoyuan.model;

import androidx.annotation.DrawableRes;

/**
 * One tab of the home screen: its title and its icon above the title.
 */
public class Tab {
    private final String name;
    @DrawableRes
    private final int icon;

    public Tab(String name, @DrawableRes int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
