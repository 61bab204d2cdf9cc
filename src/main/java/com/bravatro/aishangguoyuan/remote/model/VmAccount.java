/*
 * Account summary for one user: profile name and photo plus gold, rate, threshold and earnings
 * counters.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmAccount extends BaseVm {
    public String nickName;
    public String photoUrl;
    public int goldAmount;// 金额
    public long hashRate;// 算力
    public long dec;// 阈值
    public long todayAmount;// 今日收益
    public String userId;
}
