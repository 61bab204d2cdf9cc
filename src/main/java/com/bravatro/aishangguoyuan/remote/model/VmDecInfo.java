/*
 * Pairs a long decCount with a list of VmCreditInfo entries; when unset, decList stays null.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

public class VmDecInfo extends BaseVm {
    /**
     * decCount : 0
     * decList : []
     */

    public long decCount;
    public List<VmCreditInfo> decList;
}
