/*
 * Data holder for one share channel: image url, name and target path.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 * 分享渠道
 */
public class Share extends BaseVm {
    public String imgurl;
    public String channel;// 渠道名称
    public String shareUrl;//分享路径
}
