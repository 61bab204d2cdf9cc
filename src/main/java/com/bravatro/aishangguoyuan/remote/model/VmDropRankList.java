/*
 * Groups the current user's nickName, photo, dayRank and score with two ranking lists, todayRank
 * and lastRank, made of DropListBody rows, plus a reward setup in rewardConf. None of the nested
 * types computes anything, and any list or group missing from the data stays null.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.ArrayList;

/**
 最近掉落
 */
public class VmDropRankList extends BaseVm {

    /**
     * photo : http://XXXX
     * dayRank : 0
     * score : 应得水滴数
     */

    public String nickName;

    public Rewardconfig rewardConf;
    public String photo;
    public int dayRank;
    public int score;

    public ArrayList<DropListBody> todayRank;
    public ArrayList<DropListBody> lastRank;

    /**
     * Bundles rankLast with a list of RankReward pairs.
     */
    public static class Rewardconfig extends BaseVm {
        public int rankLast;
        public ArrayList<RankReward> rankReward;
    }

    /**
     * One rank-to-reward pair; an unset entry reads 0 for both fields.
     */
    public static class RankReward extends BaseVm {
        public int rank;
        public int reward;
    }

    public static class DropListBody extends BaseVm {
        /**
         * name : xxx
         * photo : http://xxx
         * waterCount : 2
         */
        public String name;

        public String photo;
        public int waterCount;
        public int userId;
        public int reward;  // 水滴奖励

    }
}
