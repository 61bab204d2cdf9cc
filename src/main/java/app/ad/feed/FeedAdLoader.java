/*
 * Requests one feed ad through the ad SDK. When the ad arrives, it inflates a card layout into the
 * container, binds the ad into the card and passes the ad to the success callback; a failure goes
 * to the fail callback with the message. create fills the fields, the setters chain, and load or
 * loadAd starts the request. destroyAd sets a flag that both callbacks check, so an answer
 * arriving afterwards neither touches views nor calls back.
 */
package app.ad.feed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.ad.banner.AdCardView;
import adsdk.callback.AdCallback;
import core.common.ResultCallback;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangguoyuan.R;
import com.coohua.adsdkgroup.config.BaseAdRequestConfig;
import com.coohua.adsdkgroup.loader.SdkAdLoader;
import com.coohua.adsdkgroup.model.CAdData;

/**
 * Loads one feed ad and shows it as a card (width x height in dp) in the given container.
 */
public class FeedAdLoader {
    public BaseFragment fragment;
    public String adPage;
    public int position;
    public ViewGroup container;
    public int posId;
    public int width;
    public int height;
    public ResultCallback<CAdData> successCallback;
    public ResultCallback<String> failCallback;
    /**
     * Once set by destroyAd it is never cleared, so a destroyed loader ignores every later answer.
     */
    public boolean destroyed;
    public ViewGroup card;

    public static FeedAdLoader create(BaseFragment fragment, String adPage, int position, ViewGroup container,
                                      int posId, int width, int height) {
        FeedAdLoader loader = new FeedAdLoader();
        loader.fragment = fragment;
        loader.adPage = adPage;
        loader.position = position;
        loader.container = container;
        loader.posId = posId;
        loader.width = width;
        loader.height = height;
        return loader;
    }

    public FeedAdLoader setSuccessCallback(ResultCallback<CAdData> successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    public FeedAdLoader setFailCallback(ResultCallback<String> failCallback) {
        this.failCallback = failCallback;
        return this;
    }

    public FeedAdLoader load() {
        return loadAd(false);
    }

    /**
     * goldPosition only goes into the request config; load passes false.
     */
    public FeedAdLoader loadAd(boolean goldPosition) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(goldPosition)
                .setAdPage(adPage)
                .setPosition(position)
                .build();
        SdkAdLoader.loadFeed(fragment.getBaseActivity(), config, new AdCallback<CAdData>() {
            @Override
            public void onAdLoad(CAdData data) {
                // Also drops the ad when there is no container to show it in.
                if (destroyed || container == null) return;
                // Removes the previous card, so a second load replaces the card instead of
                // stacking a new one.
                if (card != null) container.removeView(card);
                card = (ViewGroup) LayoutInflater.from(container.getContext())
                        .inflate(R.layout.layout_ad_card, container, false);
                container.addView(card);
                new AdCardView().bindView(data, fragment, card);
                // Runs only after the card is added and bound, so the callback can assume the ad
                // is on screen.
                if (successCallback != null) successCallback.back(data);
            }

            @Override
            public void onAdFail(String errMsg) {
                // Failures after destroyAd are dropped, like successes.
                if (!destroyed && failCallback != null) failCallback.back(errMsg);
            }
        });
        return this;
    }

    /** Feed cards hold no playing video, so there is nothing to resume. */
    public void resume() {
    }

    public void destroyAd() {
        destroyed = true;
        // Takes the current card out of its container; the loader stays destroyed.
        if (container != null) container.removeView(card);
    }
}
