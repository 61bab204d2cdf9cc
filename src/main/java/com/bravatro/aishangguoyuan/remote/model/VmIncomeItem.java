/*
 * An int total with three int parts and a long createTime; nothing checks that the parts sum to
 * total.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 每日收益
 */
public class VmIncomeItem extends BaseVm {

    /**
     * total : xxx
     * createTime : xxxx
     */

    public int total;
    public long createTime;

    public int partnerMoney;
    public int prenticeMoney;
    public int discipleMoney;
}
