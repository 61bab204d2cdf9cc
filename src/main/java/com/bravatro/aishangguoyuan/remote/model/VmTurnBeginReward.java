/*
 * Holds a countdown, leftTimes, a needVideo flag and one BeginData in turnReward; BeginData has
 * the same five int fields as VmWheelData.WheelItemData.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmTurnBeginReward extends BaseVm {
    public long countdown;
    public int leftTimes;
    public boolean needVideo;
    public BeginData turnReward;

    public static class BeginData extends BaseVm {
        public int type;
        public int id;
        public int rate;
        public int value;
        public int winStyle;
    }
}
