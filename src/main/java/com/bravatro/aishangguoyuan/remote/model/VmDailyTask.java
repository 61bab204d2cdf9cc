/*
 * Data holder for two reward values, rateReward and ppbReward.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmDailyTask extends BaseVm {
    public int rateReward;// 全部

    public int ppbReward;// 全部
}
