/*
 * Holds one message passed over the web-page JS bridge: a function name, a path, and a map of
 * parameters. parse builds an instance from JSON with Gson, and dispatch switches on func to act
 * for the hosting fragment. Depending on func, it opens pages, plays reward videos, shows reward
 * popups or overlays, shares links, or toggles a calendar reminder. Results go back to the page as
 * plain strings through the JsCallback, such as "success", "error", "fail", "close", "true" or
 * "false". putParam and toJson build and serialize a message in the other direction.
 */
package com.bravatro.aishangguoyuan.support_tech.browser.js;

import android.text.TextUtils;
import android.util.Log;

import app.ad.config.AdConfig;
import app.ad.config.AdTracker;
import app.ad.feed.RewardVideoLoader;
import app.ad.sdk.AdDialogListener;
import app.launcher.AssetUrlUtil;
import app.launcher.CalendarReminder;
import app.launcher.ShareHelper;
import app.analytics.EventReporter;
import app.remote.report.ReasonReporter;
import app.config2.EnvConfig;
import app.overlay.RewardOverlay;
import app.overlay.RewardPopup;
import app.ui.reward.RewardDialogA;

import lib.core.base.bridge.JsCallback;
import app.base.core.util.LoginChecker;
import lib.common.core.route.AgreementNavigator;
import lib.core.base.permission.PermissionCallback;
import core.util.JsonUtil;
import base.util.Logger;
import app.base.core.util.ToastUtil;
import lib.device.settings.AppSettings;

import com.android.base.controller.BaseFragment;
import com.android.base.proguard.Keep;
import com.bravatro.aishangguoyuan.controller.homes.HomeTask;
import com.bravatro.aishangguoyuan.controller.user.Login;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;
import com.bravatro.aishangguoyuan.game.fragment.HomeProfile;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserManor;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserNoActionBar;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserNoBarLeadApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个对象, 来处理所有JSBridge传输格式
 */
public class JsBridgeData implements Keep {
  public static final String TAG = "JsBridgeData";
  /**
   * Gson fills these three fields from the JSON keys of the same names. func selects the dispatch
   * branch, and params holds the arguments that getParam reads.
   */
  public String func;
  public String path;
  public Map<String, Object> params;

  public JsBridgeData() {
  }

  public JsBridgeData(String func) {
    this();
    this.func = func;
  }

  /**
   * Malformed JSON is caught and logged, and an instance with every field null is returned
   * instead. For null or empty input, Gson returns null without throwing, so the result can still
   * be null.
   */
  public static JsBridgeData parse(String json) {
    JsBridgeData bridge;
    try {
      bridge = JsonUtil.getGson().fromJson(json, JsBridgeData.class);
    } catch (Exception e) {
      Logger.debug(e.toString());
      bridge = new JsBridgeData();
    }
    return bridge;
  }

  /**
   * from is the hosting fragment, and callback carries a string reply to the page. Most branches
   * cast getParam results to String, so the page must send those values as JSON strings: Gson
   * reads JSON numbers in a Map<String, Object> as Double, and the cast would fail.
   * checkAppInstall, downloadApk and openApp cast from without checking, so they need a
   * BrowserNoBarLeadApp host.
   */
  public <F extends BaseFragment> void dispatch(F from, JsCallback callback, JsBridgeData bridgeData) {
    // Switching on a null String throws NullPointerException, so this guard must stay ahead of the
    // switch.
    if (LoginChecker.isEmpty(func)) return;
    switch (func) {
      case "wechatlogin":       // 微信登录
        BaseFragment target = Login.createForFlow();
        // Only a successful login on a BrowserManor host reloads the page with user parameters
        // appended. Other hosts just get the login page opened.
        target.setResultCallback(it -> {
          if (it.isSuccess()) {
            if (from instanceof BrowserManor) {
              ((BrowserManor) from).appendUserParamsAndLoad();
            }
          }
        });
        from.open(target);
        break;
      case "open-web-no-actionbar": // 打开无工具栏网页
        from.open(BrowserNoActionBar.newNoActionBarInstance((String) getParam("url")));
        break;
      case "open-web":       // 打开有 ActionBar 的网页
        from.open(BrowserManor.newInstance((String) getParam("url")));
        break;
      case "closeCurPage":
        if (from != null) {
          from.close();
        }
        break;
      case "clickSecond":
        // For example, {"gold":"50"} runs showSignAnimation(50). A missing or non-numeric gold is
        // caught and printed, and no animation is shown.
        if (from instanceof HomeTask) {
          try {
            String s = (String) getParam("gold");
            ((HomeTask) from).showSignAnimation(Integer.parseInt(s));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case "taskOverlayComplete": {
        if (!(from instanceof HomeTask)) break;
        String gold = (String) getParam("gold"); // 所得金币
        String doubleReward = (String) getParam("doubleReward");
        String isDiamond = (String) getParam("isDiamond");
        String ppbReward = (String) getParam("ppbReward");

        // With gold empty, nothing is shown. Once gold parses, isDiamond and ppbReward (plain
        // dialog) or isDiamond (doubled dialog) must also parse. Otherwise NumberFormatException
        // is caught and no dialog appears.
        if (!TextUtils.isEmpty(gold)) {
          try {
            int i = Integer.parseInt(gold);
            // Only the exact string "0" selects the plain reward dialog. Any other value,
            // including a missing doubleReward, selects the doubled credit dialog, which also
            // passes child. An isDiamond of "1" sets the diamond flag; any other number clears it.
            if ("0".equals(doubleReward)) {
              HomeTask homeTask = ((HomeTask) from);
              homeTask.showRewardDialog(homeTask, i,
                  "任务奖励弹窗",
                  Integer.parseInt(isDiamond) == 1,
                  Integer.parseInt(ppbReward));
            } else {
              String child = (String) getParam("child");
              ((HomeTask) from).showCreditReward(
                  i, "任务奖励翻倍弹窗",
                  child,
                  Integer.parseInt(isDiamond) == 1);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      break;
      case "receiveReward": {
        String type = (String) getParam("type");
        String count = (String) getParam("count");
        String isdouble = (String) getParam("isdouble");
        // This branch only logs the received values; it neither shows anything nor replies.
        Log.e(TAG, "===isgold==" + type + "==cout==" + count + "==isdouble==" + isdouble);
      }
      break;
      case "videoAdCallback":
      case "videoAd":
        String posId = (String) getParam("posId");       // 广告位Id
        String posName = (String) getParam("posName");   // 广告名
        String id;
        // With an empty posId, the default AdConfig.posIdOne is used. A given posId such as "123"
        // is used as is, but it must be numeric for the parseInt below.
        if (LoginChecker.isEmpty(posId)) {
          id = String.valueOf(AdConfig.posIdOne);
        } else {
          id = posId;
        }
        RewardVideoLoader loader = RewardVideoLoader.create(from, posName, 0, new AdDialogListener() {
          @Override
          public void onComplete() {
            // The page hears "success" only after the video completes. Failure shows a toast and
            // replies "error". Being throttled as too frequent replies "error" without a toast.
            callback.onCallBack("success");
            AdTracker.record();
          }

        }, Integer.parseInt(id));
        loader.setFailCallback(e -> {
          ToastUtil.show("视频溜走了，请稍后再试！");
          callback.onCallBack("error");
        });
        loader.setTooFrequentHandler(() -> {
          callback.onCallBack("error");
        });
        loader.play();
        break;

      case "popAdNoCD":
        try {
          // gold must parse, or the exception is caught and no dialog is created. This is the only
          // branch that checks callback for null; it replies "close" when the dialog's callback
          // fires.
          RewardDialogA dialog = RewardDialogA.create(from, Integer.parseInt((String) getParam("gold")), "任务奖励弹窗", RewardDialogA.TYPE_BASIC, AdConfig.posIdThree);
          dialog.withAmount(0);
          dialog.withCallback(it -> {
            if (callback != null) {
              callback.onCallBack("close");
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case "videoPaoPao": // 视频泡泡
        String gold = (String) getParam("gold");
        String remainTime = (String) getParam("remainTime");
        // A remainTime such as "30" shows RewardOverlay (gold defaults to 0 when empty), and break
        // leaves the switch. An empty remainTime or "0" falls through to play a reward video
        // instead.
        if (!LoginChecker.isEmpty(remainTime) && Integer.parseInt(remainTime) != 0) {
          RewardOverlay.create(from, LoginChecker.isEmpty(gold) ? 0 : Integer.parseInt(gold),
              () -> callback.onCallBack("success"), () -> callback.onCallBack("error"));
          break;
        }
        // No too-frequent handler is set here, unlike videoAd.
        RewardVideoLoader bubbleLoader = RewardVideoLoader.create(from, "领取奖励", 0, new AdDialogListener() {
          @Override
          public void onComplete() {
            callback.onCallBack("success");
            AdTracker.record();
          }

        }, EnvConfig.REWARD_VIDEO_AD_ID);
        bubbleLoader.setFailCallback(e -> {
          callback.onCallBack("error");
        });
        bubbleLoader.play();

        break;
      case "videoPaoPaoReward": // 视频泡泡
        String bubbleGold = (String) getParam("gold");
        // A missing gold shows a popup with 0.
        RewardPopup.create(from, 0, LoginChecker.isEmpty(bubbleGold) ? 0 : Integer.parseInt(bubbleGold), "气泡视频");
        break;
      case "adPaoPaoReward": // 气泡浮层
        String paoId = (String) getParam("paoId");
        String t = (String) getParam("type");
        String paoGold = (String) getParam("gold");
        int goldA = LoginChecker.isEmpty(paoGold) ? 0 : Integer.parseInt(paoGold);
        RewardPopup.create(from, 0, goldA, "气泡视频奖励");
        callback.onCallBack("success");
        break;
      case "nativeSign":
        String signWater = (String) getParam("water"); // 水滴数量
        // water must be a numeric string here. Unlike taskComplete, there is no empty check, and
        // the parse is not wrapped in try.
        RewardPopup.create(from, 0, Integer.parseInt(signWater), "签到");
        callback.onCallBack("success");
        break;
      case "taskComplete":
        String water = (String) getParam("water");
        // TextUtils.isEmpty treats both null and "" as empty, giving 0.
        int i = TextUtils.isEmpty(water) ? 0 : Integer.parseInt(water);
        RewardPopup.create(from, 0, i, "每日水滴");
        callback.onCallBack("success");
        break;
      case "waterNotEnough":
        String v = (String) getParam("water");
        // After the video completes, WaterShortageAction requests water and replies to the page. A
        // failure to play replies "error" right away.
        RewardVideoLoader waterLoader = RewardVideoLoader.create(from, "水滴不足", 0, new WaterShortageAction(this, from, callback)
            , EnvConfig.REWARD_VIDEO_AD_ID);
        waterLoader.setFailCallback(e -> callback.onCallBack("error"));
        waterLoader.play();
        break;
      case "videoTask":
        String taskId = (String) getParam("taskId"); // 任务id
        // taskId is read but not passed on. Completion records the ad and then replies "success".
        RewardVideoLoader taskLoader = RewardVideoLoader.create(from, "看视频赚任务", 0, new AdDialogListener() {
          @Override
          public void onComplete() {
            AdTracker.record();
            callback.onCallBack("success");
          }
        }, EnvConfig.REWARD_VIDEO_AD_ID);
        taskLoader.setFailCallback(e -> callback.onCallBack("error"));
        taskLoader.play();
        break;
      case "goto_zhike_video":
        // taskId must parse. The parse is outside any try, so a bad value throws out of dispatch.
        // This branch never calls callback. Completion goes through LiveVideoAction, and a failure
        // to play asks a HomeGame host to reload.
        int liveTaskId = Integer.parseInt((String) getParam("taskId"));
        RewardVideoLoader liveLoader = RewardVideoLoader.create(from, "直客视频", 0, new LiveVideoAction(this, liveTaskId, from),
            EnvConfig.REWARD_VIDEO_AD_ID);
        liveLoader.setFailCallback(e -> {
          if (from instanceof HomeGame) {
            ((HomeGame) from).callReloadHandler();
          }
        });
        liveLoader.play();
        break;
      case "backLastPage": // 返回上一页
        from.close();
        break;
      case "quickBuyAddPpb": // 金币加ppb
        String pgold = (String) getParam("gold");
        String ppb = (String) getParam("ppb");
        String type = (String) getParam("type");
        break;
      case "quickBuyVideoAd":
        String leftTimes = (String) getParam("leftTimes");
        // For example, "0" or "-1" shows the out-of-views toast and plays nothing. A missing
        // leftTimes still plays the video.
        if (!LoginChecker.isEmpty(leftTimes) && Integer.parseInt(leftTimes) <= 0) {
          ToastUtil.show("视频次数已用完，每天20:00更新视频次数~");
          break;
        }
        RewardVideoLoader quickBuyLoader = RewardVideoLoader.create(from, "首页", 0, new AdDialogListener() {
          @Override
          public void onComplete() {
            callback.onCallBack("success");
            AdTracker.record();
          }

        }, AdConfig.posIdTwo);
        quickBuyLoader.setFailCallback(e -> {
          ToastUtil.show("视频溜走了，请稍后再试！");
          callback.onCallBack("error");
        });
        quickBuyLoader.setTooFrequentHandler(() -> {
          callback.onCallBack("error");
        });
        quickBuyLoader.play();
        break;
      case "showRewardVideo":
        RewardVideoLoader doubleLoader = RewardVideoLoader.create(from, "任务翻倍", 0, new AdDialogListener() {
          @Override
          public void onComplete() {
            callback.onCallBack("success");
            AdTracker.record();
            EventReporter.reportAd("激励视频广告");
          }
        }, EnvConfig.REWARD_VIDEO_AD_ID);
        // Failure here replies "fail", not "error", so the page must handle that string for this
        // function.
        doubleLoader.setFailCallback(e -> callback.onCallBack("fail"));
        doubleLoader.play();
        break;
      case "callNativeShare":
      case "inviteFriend":
        // Both functions share to the "wechat" channel, with no parameters read.
        ShareHelper.shareH5Link(from, "wechat");
        break;
      case "callShareChannel":
        String channel = (String) getParam("channel");
        // channel must be present, since switching on null throws. Only the four names listed
        // share. Any other is reported with the name appended, e.g. "sms" becomes
        // "channel_errorsms".
        switch (channel) {
          case "wechat":
          case "moment":
          case "qq":
          case "qzone":
            ShareHelper.shareH5Link(from, channel);
            break;
          default:
            // 上报出错的分享类型
            ReasonReporter.reportShare("share", "channel_error" + channel);
        }
        break;
      case "openSign":
        String taskIds = (String) getParam("taskId");
        // Once permission is granted, the reminder toggles: if none exists, a daily reminder is
        // added and "true" is sent; otherwise the event is deleted and "false" is sent. On denial,
        // the permission is asked again only when neither noAsk nor firstTime is set. It passes
        // this same callback, so a later grant re-enters onGranted.
        AgreementNavigator.checkPermission(from.getBaseActivity(), new PermissionCallback() {
          @Override
          public void onGranted() {
            if (!CalendarReminder.hasEvent(CalendarReminder.defaultEventId)) {
              CalendarReminder.addDailyReminder();
              callback.onCallBack("true");
            } else {
              CalendarReminder.deleteEvent(CalendarReminder.defaultEventId);
              callback.onCallBack("false");
            }
          }

          @Override
          public void onDenied(boolean noAsk, boolean firstTime) {
            if (!noAsk && !firstTime) {
              ToastUtil.show("请在设置中打开淘新闻日历的权限后再添加日程");
              AgreementNavigator.requestPermission(from.getBaseActivity(), AgreementNavigator.REQUEST_CALENDAR, this);
            }
          }
        });
        break;
      case "speedIncomeAd":
        String addBlessValue = (String) getParam("addBlessValue");
        String speedLeftTimes = (String) getParam("leftTimes");
        String elementUri = (String) getParam("elementUri");
        String assetsType = (String) getParam("assetsType");
        String inviteTicket = (String) getParam("inviteTicket");
        String speedTimes = (String) getParam("speedTimes");
        break;
      case "add_bless_overlay":
        String addBlessValue1 = (String) getParam("addBlessValue");
        String blessLeftTimes = (String) getParam("leftTimes");
        String elementUri1 = (String) getParam("elementUri");
        String assetsType1 = (String) getParam("assetsType");
        String inviteTicket1 = (String) getParam("inviteTicket");

        break;
      case "hasImproveInstall":
        // The boolean is sent as the string "true" or "false".
        String s = AppSettings.getInstance().hasImproveInstall() ? "true" : "false";
        callback.onCallBack(s);
        break;

      case "goto_tixian": // 提现
        EventReporter.reportClick("我的", "提现");
        // The click is reported before the bundled mall.html page opens.
        from.open(BrowserNoActionBar.newNoActionBarInstance(AssetUrlUtil.assetPath("mall.html")));
        break;
      case "goto_profile": // 我的
        from.open(HomeProfile.newInstance());
        break;
      case "goShop":
      case "goto_shezhang":
      case "goto_shouyi":
      case "goto_hezuojilu":
      case "goto_invokeCode":
      case "moneyNotEnough":
      case "houseTrouble":
        // 这些动作在原生端不做处理
        break;
      case "goRecord":
        from.open(BrowserManor.newInstance(AssetUrlUtil.assetPath("record.html")));
        break;
      case "giveHelpShare": // 去助力
        Object rateValue = getParam("rate");
        // url is required, since toString on a null param throws. rate is read as Object, so a
        // JSON number works too. Gson yields a Double, though, so rate 5 appends "&rate=5.0",
        // while a missing rate appends "&rate=0".
        ShareHelper.shareWebpage(from, AssetUrlUtil
            .normalizeUrl(getParam("url").toString())
            .concat("&rate=")
            .concat(rateValue == null ? "0" : rateValue.toString()),
            "快来帮我助力", "我在爱上果园回收水果，每个果子最高88元，就差你一个了！", 0);
        break;
      case "goto_daoliu":
        from.open(BrowserNoBarLeadApp.newLeadAppInstance(AssetUrlUtil.getUrl("daoliu.html")));
        break;
      case "checkAppInstall": { // 应用安装检测
        String data = (String) getParam("data");
        // The page gets back whatever JSON leadListToJson builds from the data string.
        BrowserNoBarLeadApp f = (BrowserNoBarLeadApp) from;
        String leadJson = f.leadListToJson(data);
        Log.e(TAG, "===dataJson" + data);
        callback.onCallBack(leadJson);
      }
      break;
      case "downloadApk":
        String downloadUrl = (String) getParam("url"); // 下载连接
        String appName = (String) getParam("appName");
        String appLogo = (String) getParam("appLogo");
        String pkgName = (String) getParam("pkgName");
        String pkgId = (String) getParam("pkgId");
        // The url, appName, appLogo, pkgId and pkgName values are handed to the host's bindApp,
        // which needs a BrowserNoBarLeadApp host.
        Log.e(TAG, "===url" + downloadUrl + "===appName" + appName + "===appLogo" + appLogo);
        ((BrowserNoBarLeadApp) from).bindApp(downloadUrl, appName, appLogo, pkgId, pkgName);
        break;
      case "openApp":
        String pkgName1 = (String) getParam("pkgName");
        Log.e(TAG, "===pkgName" + pkgName1);
        ((BrowserNoBarLeadApp) from).launchPackage(pkgName1);
        break;
      default:
        break;
    }
  }

  /**
   * 获取参数
   */
  public Object getParam(String key) {
    // Returns null both when params was never set and when the key is absent. Callers then cast
    // the result, so a null becomes a null String.
    if (params != null) return params.get(key);
    return null;
  }

  /**
   * 添加参数
   */
  public JsBridgeData putParam(String key, Object value) {
    // The map is created on first use, and this is returned for chaining, e.g. new
    // JsBridgeData("x").putParam("a", 1).toJson().
    if (params == null) {
      params = new HashMap<>();
    }
    params.put(key, value);
    return this;
  }

  /**
   * 转换为Json字符串
   *
   * @return 将对象序列化为Json字符串
   */
  public String toJson() {
    // Gson writes func, path and params, and leaves out null fields by default. On a serialization
    // failure, the error is logged and "" is returned.
    try {
      return JsonUtil.getGson().toJson(this);
    } catch (Exception e) {
      Logger.debug(e.toString());
      return "";
    }
  }
}
