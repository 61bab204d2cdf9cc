/*
 * Holds float money figures, two master strings and an int friendCount; nothing here computes
 * amount from the other figures.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 * 分成
 */

public class VmProfitModel extends BaseVm {
    public float amount;            // 总数量
    public float income;            // 好友提现
    public float apprenTribute;     // 收益（师父）
    public float discipleTribute;   // 收益（我）- 徒弟+徒孙
    public String masterNick;       // 师父昵称
    public String masterImage;      // 师父头像
    public float yearIncome;
    public int friendCount;         // 邀请好友
}
