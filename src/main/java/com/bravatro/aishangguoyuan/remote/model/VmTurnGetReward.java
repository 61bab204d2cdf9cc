/*
 * Holds a type and a reward as ints; an unset type reads 0, the first case noted beside it.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmTurnGetReward extends BaseVm {
    public int type;  // 现金 = 0 ; 汇率 = 1
    public int reward;
}
