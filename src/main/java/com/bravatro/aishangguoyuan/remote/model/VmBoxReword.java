package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 * 百宝箱积累宝箱数据
 */
public class VmBoxReword extends BaseVm {
    public int type;// * 金币宝箱	type:10
    public int value;// * 金币
    public int leftCount;// * 看视频次数
}
