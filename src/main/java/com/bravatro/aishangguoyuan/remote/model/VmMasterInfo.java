/*
 * Both strings start empty rather than null until something assigns them.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmMasterInfo extends BaseVm {
    public String nickName = "";
    public String photoUrl = "";
}
