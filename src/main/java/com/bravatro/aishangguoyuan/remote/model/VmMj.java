package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 麻将
 */
public class VmMj extends BaseVm {

    /**
     * isAndroidPass : false
     */

    public boolean isAndroidPass;
}
