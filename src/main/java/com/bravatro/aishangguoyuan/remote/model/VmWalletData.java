/*
 * Holds min and max limits with amount and cashTimes; nothing here checks that min does not exceed
 * max.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmWalletData extends BaseVm {
    public int min;  // 最低提现金额
    public int max;  // 最大提现金额

    public int amount;
    public int cashTimes;
}
