/*
 * Holds the extended details of one ad entry as public fields with no logic. These cover display
 * text and images, click and deeplink targets, and lists of tracking URLs fired at the impression,
 * click, download, install and activation stages. Integer and boolean switches cover reward,
 * share, jump and open behaviour. Nothing here validates or fills in values, so any field not set
 * stays at the Java default: 0, false or null.
 */
package com.bravatro.aishangguoyuan.remote.model.ad;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

public class ADExt extends BaseVm {

    public String title;
    public String appPkgName;
    public String content;
    public String deeplinkUrl;
    public String deeplinkPkgName;
    public String clkUrl;
    public String detail;
    public String adSource;
    public String adIcon;
    public String logoUrl;
    /**
     * Each URL list stays null when never assigned, so code that walks these lists must handle
     * null as well as empty.
     */
    public List<String> impTrackUrl;
    public List<String> clkTrackUrl;
    public List<String> imgUrl;
    public int style;
    public int rewardGold;
    public int shareReadGold;
    public int jumpTimes;
    public int readTime;
    public String adTag;//广告标志
    public boolean showCtaButton; //广告是否显示按钮
    public String deeplinkOpenType;//deeplinkUrl调起方式
    public List<String> startDownloadMonitorUrls;//点击Button(start)
    public List<String> startInstallMonitorUrls;//开始安装
    public List<String> endInstallMonitorUrls;//安装完成
    public List<String> finishDownloadMonitorUrls;//下载完成
    public List<String> appActiveMonitorUrls;//激活
    public int shareTimes;
    public String shareImgUrl;
    public int styleType;//模板类型
    public String posId;//广点通返回的posId
    public int templateImgSize;//广点通图片尺寸
    public String videoSize;//广点通视频尺寸
    public String appId;//广点通appId
    public int onlyDeeplink;//是否仅是deeplink
    public int newOpenType;//deeplink打开类型
    public int goldCondition;//金币发放条件
    public int activationTime;//广告激活时间
    public int preType;//是否提前触发
    public int rewardType;//广告点击后金币奖励方式
    public int shareType;//分享类型
    public int gdtDownload;//优量汇下载安装类型
    public boolean detailPageShare;
    public boolean twiceJump;
    public int twiceJumpTime;
    public int defaultAdTwiceJump;//是否双重点击(服务器返回)
    public int iconRight;
    public String bakPosId;//广告轮询备用广告位
    public String downloadUrl;
    public boolean openType;//是否直接跳转广告页面（true直接跳转详情页面）
    public String viewId;
    public String url;
    public int extendType;//双倍阅读类型
    public int showAdSource;
    public boolean timeReward;//是否开启阅读即时奖励
    public String buttonDesc;//广告按钮文字
    public int playNum;//播放数
    /**
     * Both are transient, so Java serialization skips them and they come back as null and false
     * after a round trip.
     */
    public transient String clickId;
    public transient boolean hasClick;

}
