/*
 * Same shape as VmDecInfo: a long count and a VmCreditInfo list that stays null when unset.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

/**
 汇率接口
 */
public class VmRateInfo extends BaseVm {

    /**
     * rateCount : 0
     * rateList : []
     */

    public long rateCount;
    public List<VmCreditInfo> rateList;
}
