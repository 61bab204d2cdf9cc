/*
 * Wraps a single boolean result, false when the data omits it.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmResultBoolean extends BaseVm {
    public boolean result;
}
