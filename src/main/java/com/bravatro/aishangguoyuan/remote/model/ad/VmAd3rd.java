package com.bravatro.aishangguoyuan.remote.model.ad;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

/**
 * Response holder pairing a ret code with a list of ADInfo records.
 */
public class VmAd3rd extends BaseVm {

    public int ret;

    public List<ADInfo> adInfo;
}
