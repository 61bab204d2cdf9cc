/*
 * Step record with a String userId and int stepCount, stepTime, stepReward, calorie and distance,
 * each 0 when unset.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmStepMessage extends BaseVm {

    /**
     * userId : 10001
     * stepCount : 4
     * stepTime : 20181113
     * stepReward : 0
     * calorie : 1
     * distance : 2
     */

    public String userId;
    public int stepCount;
    public int stepTime;
    public int stepReward;
    public int calorie;
    public int distance;
}
