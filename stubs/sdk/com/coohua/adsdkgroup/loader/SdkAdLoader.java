// Stand-in for the ad SDK group's loader (no registry serves the SDK). It fills every request on
// the main thread, the way the SDK answers; a load fails only when a test asks for it (failNext).
package com.coohua.adsdkgroup.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adsdk.callback.AdCallback;

import com.coohua.adsdkgroup.config.BaseAdRequestConfig;
import com.coohua.adsdkgroup.model.CAdData;
import com.coohua.adsdkgroup.model.video.CAdVideoData;
import com.coohua.adsdkgroup.model.video.CAdVideoTTDraw;

public class SdkAdLoader {
    /** 1: the SDK shows the video full screen; 2: a draw video the app renders itself. */
    public static int videoRenderType = 1;
    private static String nextFailure;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Makes the next request fail with this message (for tests). */
    public static void failNext(String errMsg) {
        nextFailure = errMsg;
    }

    public static void loadVideo(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> callback) {
        String failure = takeFailure();
        MAIN.post(() -> {
            if (failure != null) {
                callback.onAdFail(failure);
            } else if (videoRenderType == 2) {
                callback.onAdLoad(new CAdVideoTTDraw(config.getAdPage()));
            } else {
                callback.onAdLoad(new CAdVideoData(1011, videoRenderType, config.getAdPage(), null));
            }
        });
    }

    public static void loadFeed(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> callback) {
        String failure = takeFailure();
        MAIN.post(() -> {
            if (failure != null) callback.onAdFail(failure);
            else callback.onAdLoad(new CAdData(1002, "广告 " + config.getRequestPosId(), "", null));
        });
    }

    private static String takeFailure() {
        String failure = nextFailure;
        nextFailure = null;
        return failure;
    }
}
