package com.bravatro.aishangguoyuan.remote.model.ad;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 * Fields for one splash ad: id, image URL, click URL, countdownTime and the showJump flag.
 */
public class VmAdSplash extends BaseVm {

    public String adId;

    public String imgUrl;

    public long countdownTime;

    public boolean showJump;

    public String clkUrl;
}
