/*
 * One ad record: its ids, apiType and type codes, and the ADExt details, plus constants for
 * apiType values.
 */
package com.bravatro.aishangguoyuan.remote.model.ad;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class ADInfo extends BaseVm {
    public static final int API = 6;

    public static final int API_CPC = 1;     // 三方
    public static final int API_CPD = 2;     // cpd

    public String adId;
    public ADExt ext;

    public String id;
    public int apiType;//广告api类型【1-三方广告】【2-ADPic【cpd】】
    public int type;
}
