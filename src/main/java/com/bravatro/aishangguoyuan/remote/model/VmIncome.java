/*
 * Aggregates income figures in one object: today's counts and totals at the top level, nested
 * Master, Yesterday, Today, CountDay, BonusDragonSchedule and Ladder groups, and a friendList of
 * VmApprenticeIndex. Every nested type only holds fields, and any group missing from the data
 * stays null, so readers must null-check before dereferencing.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

public class VmIncome extends BaseVm {

    /**
     * apprenticeCountToday :
     * discipleCountToday :
     * partnerFriendsCountToday :
     * totalNum :
     * validFriendNum :
     * partnerTotalIncome :
     * master : {"masterId":"","masterName":"","masterImg":"","currentGrade":"","status":"","yesterdayGold":""}
     * yesterday : {"prenticeMoney":"","discipleMoney":"","total":""}
     * today : {"prenticeMoney":"","discipleMoney":"","partnerMoney":"","total":""}
     * countDay : {"prenticeCount":"","discipleCount":"","total":""}
     * bonusDragonSchedule : {"prentice":"","disciple":"","other":"","schedule":""}
     * ladder : {"ladder":"","multiply":"","money":""}
     */

    public int apprenticeCountToday;
    public int discipleCountToday;
    public int partnerFriendsCountToday;
    public int totalNum;
    public int validFriendNum;
    /**
     * partnerTotalIncome is a long, while the per-day counts above are int.
     */
    public long partnerTotalIncome;
    public Master master;
    public Yesterday yesterday;
    public Today today;
    public CountDay countDay;
    public BonusDragonSchedule bonusDragonSchedule;
    public Ladder ladder;
    /**
     * friendList is not in the key list above; when unset it is null.
     */
    public List<VmApprenticeIndex> friendList;

    /**
     * Stores masterId, currentGrade, status and yesterdayGold as int and the name and image as
     * String.
     */
    public static class Master extends BaseVm {
        /**
         * masterId :
         * masterName :
         * masterImg :
         * currentGrade :
         * status :
         * yesterdayGold :
         */

        public int masterId;
        public String masterName;
        public String masterImg;
        public int currentGrade;
        public int status;
        public int yesterdayGold;
    }

    /**
     * Uses int for every field, unlike Today.
     */
    public static class Yesterday extends BaseVm {

        /**
         * prenticeMoney :
         * discipleMoney :
         * total :
         */

        public int prenticeMoney;
        public int discipleMoney;
        public int total;
    }

    /**
     * Keeps its three money parts as long and total as int; nothing here derives total from the
     * parts.
     */
    public static class Today extends BaseVm {
        /**
         * prenticeMoney :
         * discipleMoney :
         * partnerMoney :
         * total :
         */

        public long prenticeMoney;
        public long discipleMoney;
        public long partnerMoney;
        public int total;
    }

    /**
     * Stores all three counts as long.
     */
    public static class CountDay extends BaseVm {
        /**
         * prenticeCount :
         * discipleCount :
         * total :
         */
        public long prenticeCount;
        public long discipleCount;
        public long total;
    }

    public static class BonusDragonSchedule extends BaseVm {
        /**
         * prentice :
         * disciple :
         * other :
         * schedule :
         */
        public String prentice;
        public String disciple;
        public String other;
        /**
         * schedule is the only numeric field in this group; the other three are strings.
         */
        public int schedule;
    }

    public static class Ladder extends BaseVm {
        /**
         * ladder :
         * multiply :
         * money :
         */

        public int ladder;
        /**
         * multiply is held as a String, so any arithmetic with it needs parsing first.
         */
        public String multiply;
        public int money;
    }
}
