package com.android.base.proguard;

/**
 * Marks a class whose members are reached by name (Gson, the JS bridge) and must keep them.
 */
public interface Keep {
}
