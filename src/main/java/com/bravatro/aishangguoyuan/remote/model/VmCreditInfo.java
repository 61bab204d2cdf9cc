/*
 * Data holder for one credit entry: amount, description, creation time as a long, and user id.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmCreditInfo extends BaseVm {
    public long amount;
    public String description;
    public long createTime;
    public String userId;
}
