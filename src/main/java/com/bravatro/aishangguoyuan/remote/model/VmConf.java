package com.bravatro.aishangguoyuan.remote.model;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.model.BaseVmAndRemember;

/**
 * 服务端配置文件
 */
public class VmConf extends BaseVmAndRemember {
    public int hotTime = 150;// 热启动时间
    public int adSkipTimes;// 广告可跳过次数
    public boolean newUser = true;// 是否新用户，默认是新用户
    public int insertSkipTimes;// 无论什么时候，用户插页广告需要跳过的次数
    public long splashAdTimeOut = 2200;// 开屏的超时时间也动态设置
    public boolean isShow = false;// 是否显示引导:金币引导
    public boolean isPartner;
    public boolean isShowTable;// 冷启动表格
    public boolean marketReview;// 市场审核开关
    public boolean remote;// 是否开启远程
    public boolean zhike;// 是否使用正刻
    public boolean ttDrawAdClickChance;// 穿山甲合并图文广告是否开启次数
    public int multiAdDistance;// 淘宝广告间隔
    public String friendDescription = "未达到6级或未完成实名";// 金币/友谊值说明
    public String invitePageDescription = "有效徒弟定义：徒弟猪猪等级达到6级且完成实名认证（首次提现成功即算完成实名）";// 页面说明
    public String realNameAuthentication = "徒弟猪猪等级达到6级且完成实名认证（首次提现成功即算完成实名）";// 奖励认定说明
    public int articleReward = 50;// cms返回
    public static VmConf load() {
        VmConf vmConf = Pref.get(VmConf.class);
        if (vmConf == null) {
            vmConf = new VmConf();
        }
        return vmConf;
    }

    /** The same as {@link #load()}: the stored config, or the defaults. */
    public static VmConf getInstance() {
        return load();
    }
}
