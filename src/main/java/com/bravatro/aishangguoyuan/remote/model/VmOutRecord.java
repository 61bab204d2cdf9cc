/*
 * One record of description, int userId, long createTime and a float cash, where VmExRecord keeps
 * cash as a String.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 提现记录
 */
public class VmOutRecord extends BaseVm {

    /**
     * description : xxx提现
     * userId : xxx
     * createTime : 1567056669314
     */

    public String description;
    public int userId;
    public long createTime;
    public float cash;
}
