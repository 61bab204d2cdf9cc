/*
 * Holds a countdown, leftTimes, a needVideo flag and a list of WheelItemData entries, each with
 * the five ints of VmTurnBeginReward.BeginData; the list is null when absent.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.ArrayList;

public class VmWheelData extends BaseVm {
    public long countdown;
    public int leftTimes;
    public boolean needVideo;
    public ArrayList<WheelItemData> tables;

    public static class WheelItemData extends BaseVm {
        public int type;
        public int id;
        public int rate;
        public int value;
        public int winStyle;
    }
}
