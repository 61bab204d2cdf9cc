/*
 * Data holder for one local hot post: poster image and nick, description, city, picture and a long
 * time value.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 * 同城热点
 */
public class VmCircleSheet extends BaseVm {
    public String image;
    public String nick;
    public String descrip;
    public String city;
    public String picture;
    public long time;
}
