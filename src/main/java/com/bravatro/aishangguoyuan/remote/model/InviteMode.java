/*
 * Data holder whose invite field lists the Share entries.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

/**
 * 邀请渠道
 */
public class InviteMode extends BaseVm {
    public List<Share> invite;
}
