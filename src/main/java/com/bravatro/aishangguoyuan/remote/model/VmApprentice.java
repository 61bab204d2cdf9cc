/*
 * Data holder for an apprentice count plus the list of VmApprenticeIndex entries.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.ArrayList;

public class VmApprentice extends BaseVm {
    public int apprenCount;// 徒弟数量
    public ArrayList<VmApprenticeIndex> friendList;
}
