/*
 * Data holder for two partner lists, direct and indirect, whose elements are typed only as Object.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.ArrayList;

public class VmAllPartner extends BaseVm {
    public ArrayList<Object> directPartner;
    public ArrayList<Object> inDirectPartner;
}
