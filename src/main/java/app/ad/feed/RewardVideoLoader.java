/*
 * Requests and shows a rewarded video ad for a fragment. A caller builds an instance with
 * create(), optionally attaches fail and too-frequent handlers, then calls play(), which enforces
 * a cooldown before handing off to loadAd(). loadAd() sends the request through SdkAdLoader, and
 * on load it either shows the ad directly or opens it in an AdFragment, depending on its render
 * type; closing the ad calls the reward callback. The static lastShowTime is shared by every
 * instance, so the cooldown applies across all loaders in the process.
 */
package app.ad.feed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.base.core.util.BackgroundExecutor;
import app.base.core.util.ToastUtil;
import app.base.core.util.FragmentResumeListener;
import core.common.ResultCallback;
import app.net.support.BaseObserver;
import app.net.api.ChannelApi;
import app.base.core.config.AppConfig;
import app.ad.sdk.AdDialogListener;
import adsdk.callback.AdCallback;
import adsdk.callback.RewardAdListener;

import com.android.base.controller.BaseFragment;
import com.coohua.adsdkgroup.config.BaseAdRequestConfig;
import com.coohua.adsdkgroup.loader.SdkAdLoader;
import com.coohua.adsdkgroup.model.AdEntity;
import com.coohua.adsdkgroup.model.video.CAdVideoData;
import com.bravatro.aishangguoyuan.controller.other.AdFragment;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;

public class RewardVideoLoader {

    public BaseFragment fragment;
    public String adPage;
    public int position;

    public int posId;
    public AdDialogListener rewardCallback;
    public ResultCallback<CAdVideoData> successCallback;

    public ResultCallback<String> failCallback;
    /**
     * Set only when an ad finishes and rewardCallback is non-null; zero means no ad has completed
     * yet, which turns the cooldown off.
     */
    public static long lastShowTime;
    public FragmentResumeListener tooFrequentHandler;

    public static RewardVideoLoader create(@NonNull BaseFragment fragment,
            String adPage, int position, AdDialogListener rewardCallback, int posId) {
        RewardVideoLoader builder = new RewardVideoLoader();
        builder.fragment = fragment;
        builder.adPage = adPage;
        builder.position = position;
        builder.rewardCallback = rewardCallback;
        builder.posId = posId;
        return builder;
    }

    public RewardVideoLoader setFailCallback(ResultCallback<String> failCallback) {
        this.failCallback = failCallback;
        return this;
    }

    public RewardVideoLoader play() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastShowTime;
        // Rejects a play within 3000 ms of the last completed ad, shows a toast with the seconds
        // left, then notifies tooFrequentHandler instead of loading. Example: 1200 ms after the
        // last close, 1200 / 1000 is 1, so the toast says 2 seconds; at exactly 3000 ms it says 0.
        if (lastShowTime != 0 && elapsed <= 3000) {
            long intervalTime = 3 - elapsed / 1000;
            ToastUtil.show("不能频繁观看视频，请于" + intervalTime + "秒后重试");
            if (tooFrequentHandler != null) {
                tooFrequentHandler.onResumed();
            }
            return this;
        }
        ToastUtil.show("观看完视频可获得奖励…");
        // Passes no container; the result is null when loadAd finds no fragment.
        return loadAd(null);
    }

    public final RewardVideoLoader loadAd(ViewGroup adxContainer) {
        // Without a fragment there is no activity to load into, so nothing is requested and null
        // is returned instead of this.
        if (fragment == null) {
            return null;
        }
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(false)
                .setAdPage(adPage)
                .setPosition(position)
                .build();
        AdCallback<CAdVideoData> callback = new AdCallback<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData data) {
                if (successCallback != null) {
                    successCallback.back(data);
                }
                Log.e("AdVideo", "===== adType"+data.getAdType());
                // Render type 1 is shown directly on the fragment's activity and tracked with a
                // RewardAdListener; render type 2 is shown inside an AdFragment; any other render
                // type is loaded but never displayed.
                if(data.getRenderType() == 1 ) {
                    data.showAd(fragment.getBaseActivity());
                    data.setRewardAdListener(new RewardAdListener() {
                        @Override
                        public void onSkipped() {
                            Log.e("AdVideo", "==onSkipped");
                        }

                        @Override
                        public void onDownloadStart() {
                            Log.e("AdVideo", "==onDownloadStart");
                            // Only ad type 1055 reports the download, and it relies on that type's
                            // entity being an AdEntity.AdExt; the cast throws ClassCastException
                            // otherwise.
                            if(data.getAdType() == 1055) {
                                AdEntity.AdExt adEntity = (AdEntity.AdExt)data.getAdEntity();
                                reportDownload(adEntity);
                            }
                        }

                        @Override
                        public void onDownloading(long progress, long total) {
                            Log.e("AdVideo", "==onDownLoading");
                        }

                        @Override
                        public void onExtraReward() {
                            Log.e("AdVideo", "==onExtraReward");
                        }

                        @Override
                        public void onAdClick(View view) {
                            Log.e("AdVideo", "==onAdClick");
                        }

                        @Override
                        public void onAdClose() {
                            Log.e("AdVideo", "==onAdClose");
                            // The cooldown timestamp is updated only together with the reward
                            // callback, so without a rewardCallback repeated plays are never
                            // throttled.
                            if(null != rewardCallback){
                                rewardCallback.onComplete();
                                lastShowTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            Log.e("AdVideo", "==onAdShow");
                        }

                        @Override
                        public void onDownloadFinished() {
                            Log.e("AdVideo", "==onDownloadFinished");
                        }

                        @Override
                        public void onInstalled() {
                            Log.e("AdVideo", "==onInstalled");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.e("AdVideo", "==onVideoComplete");
                        }
                    });

                }else if(data.getRenderType() == 2){
                    // The wrapper gives the AdFragment path the same completion handling as
                    // onAdClose above: reward first, then the cooldown timestamp.
                    fragment.open(AdFragment.newInstance(data,new AdDialogListener() {
                        @Override
                        public void onComplete() {
                            if(null != rewardCallback){
                                rewardCallback.onComplete();
                                lastShowTime = System.currentTimeMillis();
                            }
                        }
                    }));
                }
            }

            @Override
            public void onAdFail(String errMsg) {
                Log.e("AdVideo", "==onAdFail");
                if (failCallback != null) {
                    // The error message reaches failCallback through BackgroundExecutor.post
                    // rather than being passed on directly from the SDK callback.
                    BackgroundExecutor.post(() -> failCallback.back(errMsg));
                }
            }
        };

        SdkAdLoader.loadVideo(fragment.getBaseActivity(), config, callback);
        return this;
    }

    // 上报下载click
    public final void reportDownload(AdEntity.AdExt adEntity) {
        // Reports the ad's app package under the INNER_VIDEO channel with the current user id; the
        // observer gets the fragment's disposables and ignores the result.
        String appPkg = adEntity.appPkgName;
        ChannelApi.getInstance().reportChannelClick("INNER_VIDEO", AppConfig.getInstance().getUserId(),
                appPkg)
                .subscribe(new BaseObserver<VmResultString>(fragment.disposables) {
                    @Override
                    public void onSuccess(VmResultString bean) {
                    }
                });
    }

    public RewardVideoLoader setTooFrequentHandler(FragmentResumeListener tooFrequentHandler) {
        this.tooFrequentHandler = tooFrequentHandler;
        return this;
    }
}
