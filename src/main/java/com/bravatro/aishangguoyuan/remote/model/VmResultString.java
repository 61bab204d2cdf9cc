/*
 * Wraps a single String result, null when the data omits it.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmResultString extends BaseVm {
    public String result;
}
