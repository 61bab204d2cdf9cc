// Stand-in for Pangle's feed ad (Pangle is not served by a reachable registry).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;

/** A feed ad: its source, description, interaction type (4 = app download) and video events. */
public class TTFeedAd {
    private final String source;
    private final String description;
    private final int interactionType;
    private VideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;

    public TTFeedAd(String source, String description, int interactionType) {
        this.source = source;
        this.description = description;
        this.interactionType = interactionType;
    }

    public String getSource() {
        return source;
    }

    public String getDescription() {
        return description;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** Plays the video: loaded and started now, completed after the given time. */
    public void play(Handler handler, long millis) {
        if (videoAdListener == null) return;
        videoAdListener.onVideoLoad(this);
        videoAdListener.onVideoAdStartPlay(this);
        handler.postDelayed(() -> {
            videoAdListener.onProgressUpdate(millis, millis);
            videoAdListener.onVideoAdComplete(this);
        }, millis);
    }

    /** A tap on the ad: a download ad fetches its app. */
    public void click() {
        if (interactionType != 4 || downloadListener == null) return;
        downloadListener.onDownloadActive(100, 100, "", source);
        downloadListener.onDownloadFinished(100, "", source);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
