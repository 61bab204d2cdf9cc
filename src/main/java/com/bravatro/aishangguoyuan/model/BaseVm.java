package com.bravatro.aishangguoyuan.model;

import com.android.base.proguard.Keep;

/**
 * Base of the models that Gson reads from the server and writes to the preferences.
 */
public class BaseVm implements Keep {
}
