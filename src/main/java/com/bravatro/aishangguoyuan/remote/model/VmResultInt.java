/*
 * Wraps a single int result, 0 when the data omits it.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmResultInt extends BaseVm {
    public int result;
}
