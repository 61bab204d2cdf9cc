/*
 * Describes one ad slot by name, channel, slot id and type, and defines the channel codes and slot
 * name strings used with those fields.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 * 广告信息
 */
public class VmAdInfo extends BaseVm {
    public String posName;//名称
    public int channel;//渠道，1：穿山甲，2：广点通，3：百度，4：API
    public String posId;//广告位ID
    public int type;//类型; 1：信息流，2：闪屏(或开屏)，5：插屏

    /**
     * These four constants equal the codes held in channel, so channel can be compared against
     * them instead of raw numbers.
     */
    public static final int CHANNEL_TT = 1;// 穿山甲
    public static final int CHANNEL_GDT = 2;// 广点通
    public static final int CHANNEL_BAIDU = 3;// 百度
    public static final int CHANNEL_API = 4;// API

    /**
     * Slot name constants as plain strings; anything matching posName against them must match the
     * exact text, including case.
     */
    public static final String PN_SPLASH = "splash";
    public static final String PN_EXCHANGE = "exchange";
    public static final String PN_VIDEO_TASK = "videoTask";
    public static final String PN_DEFAULT_SPLASH = "defaultSplash";
    public static final String PN_DEFAULT_SPLASH2 = "defaultSplash2";
    public static final String PN_VIDEO_LUCKY = "scratchCard";
    public static final String PN_VIDEO_LUCKY2 = "scratchCard2";
    public static final String PN_DEFAULT_VIDEO = "defaultVideo";
    public static final String PN_DEFAULT_IMAGE = "defaultImage";
    public static final String PN_POPUP = "popup";
    public static final String PN_DOUBLE = "double";
    public static final String PN_FIXED = "fixed";
}
