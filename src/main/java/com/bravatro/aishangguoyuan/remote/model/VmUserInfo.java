/*
 * User profile fields with two boolean flags, isAnonymous and isRestricted, both false when unset.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 * 用户信息
 */
public class VmUserInfo extends BaseVm {

    public long createTime;
    public boolean isAnonymous;
    public String nickName;
    public String photoUrl;
    public String mobile;
    public boolean isRestricted;
}
