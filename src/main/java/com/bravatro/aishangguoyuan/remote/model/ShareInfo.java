/*
 * Data holder for the values needed to build and share an invite image, plus the H5 address and
 * user id.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 * 分享信息
 */
public class ShareInfo extends BaseVm {
    public String shareQrCode;// 图片分享二维码
    public String nickName;// 图片昵称
    public String shareH5;// 分享H5地址
    public String userHeadImg;// 用于生成邀请图片的用户头像
    public String bgimage;// 用于图片生成的背景图
    public String userId;
}
