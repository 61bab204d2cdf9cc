package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 兑换记录
 */
public class VmExRecord extends BaseVm {

    /**
     * userId : xxx
     * description : xxxx
     * createTime : xxx
     */

    public String userId;
    public String description;
    public long createTime;

    public String cash;
}
