/*
 * Two ints, gold and page, both 0 when unset.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmPage extends BaseVm {
    public int gold;
    public int page;
}
