/*
 * Pairs a waterCount kept as a String with a detailList of DropItemLists rows.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.ArrayList;

/**
 * 我的水滴
 */
public class VmMyDrop extends BaseVm {
    public String waterCount;
    public ArrayList<DropItemLists> detailList;

    /**
     * Rows carry type, subType, count, userId and a long createTime.
     */
    public static class DropItemLists extends BaseVm {
        public String description;
        public int subType;
        public int type;
        public int count;
        public int userId;
        public long createTime;
    }
}
