/*
 * Combines a VmStepMessage with a stepCount, a ladderIndex, a list of VmBubble and a list of
 * VmStepLadder rungs, each rung holding an id, a step and an amount.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

public class VmWalkStep extends BaseVm {
    public VmStepMessage stepMessage;
    public int stepCount;
    public int ladderIndex;
    public List<VmBubble> bubbleList;
    public List<VmStepLadder> stepLadder;

    public static class VmStepLadder extends BaseVm {
        public int id;
        public int step;
        public int amount;
    }

    public static class VmBubble extends BaseVm {
        public int amount;
        public int state;
    }
}
