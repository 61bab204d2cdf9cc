/*
 * Pairs counters and an Integer list in adArr with a feed of VmLucky entries and a long countDown.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

public class VmLuckyIndex extends BaseVm {
    /**
     * An unset int such as VmLucky.type reads 0, the value of TYPE_NORMAL_CARD.
     */
    public static final int TYPE_NORMAL_CARD = 0;
    public static final int TYPE_LOCK_CARD = 1;
    public static final int TYPE_TASK_CARD = 2;
    public int amount;
    public int used;
    public int scrapingCardNum;
    public List<Integer> adArr;
    public List<VmLucky> feed;
    public long countDown;

    public static class VmLucky extends BaseVm {
        public int isUnlock;
        public String url;
        public int limitNum;
        public int index;

        public int type;
        public int num;
        /**
         * Transient keeps it out of serialization that honors the modifier; it starts false.
         */
        public transient boolean isClickVideoBtn;  //表示点击了观看视频按钮
    }
}
