/*
 * One store item with an id, a type, picture and text fields, an int target and price, and a float
 * cash amount; unset fields stay null or 0.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmExCommonStore extends BaseVm {
    /**
     * id : 1
     * picture : xxxxxx
     * desc : 1234
     * title : 大鱼新手装备
     * tag : 周年必备
     */

    public int id;
    public int type;
    public String picture;
    public String desc;
    public int target;
    public int price;
    public String title;
    public String tag;
    public float cash;
}
