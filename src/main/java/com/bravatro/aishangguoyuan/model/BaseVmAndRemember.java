package com.bravatro.aishangguoyuan.model;

import com.android.base.helper.Pref;

/**
 * A model that is kept in the preferences under its class name ({@link Pref#get(Class)}).
 */
public class BaseVmAndRemember extends BaseVm implements Pref.Rememberable {
    @Override
    public String key() {
        return getClass().getName();
    }
}
