package com.coohua.adsdkgroup.model.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the splash ad of the coohua ad SDK group (com.coohua.adsdkgroup), which no registry
 * serves. A load delivers an ad on the main thread; shown in its container it counts down
 * {@link #SHOW_SECONDS} seconds with a skip button, then its time is over. A load fails only after
 * a test's own call to {@link #failNextLoad(String)}.
 */
public class CAdSplashData {
    public static final int SHOW_SECONDS = 3;
    private static String nextFailure;

    public interface LoadCallback {
        void onAdLoad(CAdSplashData data);

        void onAdFail(String message);
    }

    public interface InteractionListener {
        void onAdSkip();

        void onAdTimeOver();
    }

    private final int posId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InteractionListener listener;
    private boolean over;

    private CAdSplashData(int posId) {
        this.posId = posId;
    }

    /** The next load fails with the message (a test's call). */
    public static void failNextLoad(String message) {
        nextFailure = message;
    }

    public static void load(Activity activity, int posId, String adPage, int position, LoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        String failure = nextFailure;
        nextFailure = null;
        if (failure == null && activity == null) failure = "no activity for " + adPage + "#" + position;
        String message = failure;
        main.post(() -> {
            if (message != null) callback.onAdFail(message);
            else callback.onAdLoad(new CAdSplashData(posId));
        });
    }

    public int getPosId() {
        return posId;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad over the container and starts its countdown. */
    public void showAd(ViewGroup container) {
        FrameLayout ad = new FrameLayout(container.getContext());
        ad.setBackgroundColor(Color.rgb(255, 183, 77));
        TextView label = new TextView(container.getContext());
        label.setText("AD " + posId);
        label.setTextSize(28);
        label.setTextColor(Color.BLACK);
        ad.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView skip = new TextView(container.getContext());
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setPadding(24, 12, 24, 12);
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        skip.setOnClickListener(v -> end(container, ad, true));
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        tick(container, ad, skip, SHOW_SECONDS);
    }

    private void tick(ViewGroup container, FrameLayout ad, TextView skip, int left) {
        if (over) return;
        if (left <= 0) {
            end(container, ad, false);
            return;
        }
        skip.setText("Skip " + left);
        handler.postDelayed(() -> tick(container, ad, skip, left - 1), 1000);
    }

    private void end(ViewGroup container, FrameLayout ad, boolean skipped) {
        if (over) return;
        over = true;
        handler.removeCallbacksAndMessages(null);
        container.removeView(ad);
        if (listener == null) return;
        if (skipped) listener.onAdSkip();
        else listener.onAdTimeOver();
    }
}
