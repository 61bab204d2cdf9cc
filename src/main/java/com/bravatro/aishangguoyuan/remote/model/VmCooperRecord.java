/*
 * Data holder for one record: user id, dateMark, and values for apprentice, master, partner and
 * self.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 * 合作记录
 */
public class VmCooperRecord extends BaseVm {
    public int userId;
    public String dateMark;
    public float prenticeValue;// 徒弟
    public float discipleValue;// 师父
    public int partnerValue;// 合伙人。日期，判断年月日
    public int selfValue;// 自己
}
