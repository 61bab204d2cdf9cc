/*
 * Flat record keyed by discipleId that also carries grandMasterId, a name and image, a long
 * createTime and a float tributeValue, with no behavior of its own.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmDiscipleBean extends BaseVm {

    /**
     * discipleId : 1
     * grandMasterId : 1
     * discipleName : YYY
     * discipleImg : 头像地址
     * createTime : 105656
     * tributeValue : 10
     */

    public int discipleId;
    public int grandMasterId;
    public String discipleName;
    public String discipleImg;
    public long createTime;
    public float tributeValue;
}
