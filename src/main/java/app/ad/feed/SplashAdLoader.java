/*
 * Loads a splash ad through the ad SDK, shows it in the container and maps its ending to the
 * listener. A skip reports onAdSkip then onDismiss, and a finished countdown reports onAdClose
 * then onDismiss. A load failure reports onFail before the fail callback. The listener is called
 * without a null check, so create must receive one.
 */
package app.ad.feed;

import android.app.Activity;
import android.view.ViewGroup;

import com.coohua.adsdkgroup.model.splash.CAdSplashData;

import core.common.ResultCallback;
import lib.app.main.ad.sdk.listener.SplashAdListener;

/**
 * Loads a splash ad of the ad SDK and shows it in the container; the page hears of its end through
 * its {@link SplashAdListener}.
 */
public class SplashAdLoader {
    public Activity activity;
    public String adPage;
    public int position;
    public ViewGroup container;
    public int posId;
    public SplashAdListener listener;
    public ResultCallback<CAdSplashData> successCallback;
    public ResultCallback<String> failCallback;

    public static SplashAdLoader create(Activity activity, String adPage, int position, ViewGroup container,
                                        int posId, SplashAdListener listener) {
        SplashAdLoader loader = new SplashAdLoader();
        loader.activity = activity;
        loader.adPage = adPage;
        loader.position = position;
        loader.container = container;
        loader.posId = posId;
        loader.listener = listener;
        return loader;
    }

    public SplashAdLoader setSuccessCallback(ResultCallback<CAdSplashData> successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    public SplashAdLoader setFailCallback(ResultCallback<String> failCallback) {
        this.failCallback = failCallback;
        return this;
    }

    public void load() {
        CAdSplashData.load(activity, posId, adPage, position, new CAdSplashData.LoadCallback() {
            @Override
            public void onAdLoad(CAdSplashData data) {
                // The success callback runs before the ad is shown, when only the loaded data
                // exists.
                if (successCallback != null) successCallback.back(data);
                // The interaction listener is set before showAd, so it is in place for the whole
                // time the ad is visible.
                data.setInteractionListener(new CAdSplashData.InteractionListener() {
                    @Override
                    public void onAdSkip() {
                        // The skip-specific event comes first and onDismiss always follows, so
                        // onDismiss marks the end of either path.
                        listener.onAdSkip();
                        listener.onDismiss();
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onAdClose();
                        listener.onDismiss();
                    }
                });
                data.showAd(container);
            }

            @Override
            public void onAdFail(String message) {
                // The listener hears of the failure before the optional fail callback gets the
                // message.
                listener.onFail();
                if (failCallback != null) failCallback.back(message);
            }
        });
    }
}
