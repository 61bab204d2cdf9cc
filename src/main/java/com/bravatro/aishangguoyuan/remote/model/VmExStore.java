/*
 * Carries a fruits balance and an activeDays count beside three separately typed item lists: list
 * of Fruits, proList of ProFruits and activeList of ActiveFruits. Each nested type only holds
 * values, and a list absent from the data stays null.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.ArrayList;

public class VmExStore extends BaseVm {
    public int fruits;
    public int activeDays;
    public ArrayList<Fruits> list;
    public ArrayList<ProFruits> proList;
    public ArrayList<ActiveFruits> activeList;

    public static class Fruits extends BaseVm {
        /**
         * id : 1
         * price : 1234
         * desc : 周年必备
         */
        public int id;
        public int price;
        public String desc;
        /**
         * cash is an int here, unlike the float cash in VmExCommonStore.
         */
        public int cash;
    }

    /**
     * Has no id field, unlike Fruits and ActiveFruits.
     */
    public static class ProFruits extends BaseVm {
        /**
         * picture : xxxxxx
         * desc : 1234
         * title : 大鱼新手装备
         * tag : 周年必备
         */
        public String picture;
        public String desc;
        public int price;
        public String title;
        public String tag;
    }

    public static class ActiveFruits extends BaseVm {
        /**
         * id : 1
         * desc : 1234
         * title : 大鱼新手装备
         * fruit : 500
         */
        public int id;
        public String desc;
        public int target;
        public int cash;
        public String title;
        public int fruit;
    }
}
