/*
 * Remote configuration that Pref can store as a Rememberable; key returns the class name, so every
 * instance uses the same storage key. Field initializers give adSpaceCount, countDown and
 * noticeAward their defaults on a newly constructed instance, while the other fields start at
 * Java's zero, false or null.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.model.AdVideoShow;
import com.bravatro.aishangguoyuan.model.BaseVm;
import com.bravatro.aishangguoyuan.model.CircleGold;
import com.bravatro.aishangguoyuan.model.CircleRewardGold;
import com.bravatro.aishangguoyuan.model.CircleTime;
import com.bravatro.aishangguoyuan.model.GoldenEgg;
import com.bravatro.aishangguoyuan.model.VmGold;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置项
 */
public class VmConfig extends BaseVm implements Pref.Rememberable {
    /**
     * 是否需要广点通入口
     */
    public boolean entry;
    public boolean marketReview;
    public AdVideoShow adVideoShow;
    /**
     * 广告空间共享
     */
    public int adSpaceCount = 5;
    public int earnFast;// 更快赚钱
    /**
     * Evaluates to 3100.
     */
    public int countDown = 310 * 10; //每隔多少s刷新
    public boolean zhibo;// 是否使用直播
    public boolean duiba;// 是否使用兑吧
    public boolean noticeBoard;// 是否显示消息自动上浮
    public int noticeAward = 20;// 消息自动上浮奖励
    public int videoAwardCount;// 点击视频领取次数:金币奖励是0
    public CircleRewardGold.CircleGoldenEgg goldenEggCount;//金币砸蛋
    public ArrayList<GoldenEgg> goldenEgg;// 砸蛋金币对应
    public ArrayList<CircleGold> circleGold;// 圆点金币
    public ArrayList<CircleTime> circleTime;// 圆点时间
    public boolean winStyle;//  0:大视频form样式 1:小视频from 的样式
    public int ttdrawCountDown;// 是否需要刷新一刷新多少秒 s
    public int[] firstPageWin;// 红包进度
    public List<VmGold> extraGold;// 红包的点数 extraGold
    public int wechatEarn;// 微信赚钱活动
    public int firstPageGold;// 首页领取宝箱
    public int closeWinVideo;// 关闭首页宝箱弹框时候，视频次数
    public ArrayList<VmPage> treasurePages; // "treasurePages": 首页的整个点击进去
    public int redbagPosition;
    public int redbagHotZone;

    /**
     * The fully qualified class name is the same for all instances, and it changes if the class is
     * renamed or moved to another package.
     */
    @Override
    public String key() {
        return VmConfig.class.getName();
    }


}
