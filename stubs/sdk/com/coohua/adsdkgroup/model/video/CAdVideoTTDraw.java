// Stand-in for the ad SDK group's Pangle draw video (no registry serves the SDK).
package com.coohua.adsdkgroup.model.video;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.List;

/** A draw video that the app renders in its own page, with its own click area. */
public class CAdVideoTTDraw extends CAdVideoData {
    private final TTDrawFeedAd drawAd;

    public CAdVideoTTDraw(String title) {
        super(1011, 2, title, null);
        drawAd = new TTDrawFeedAd(title, "", 0);
    }

    @Override
    public TTDrawFeedAd getAdEntity() {
        return drawAd;
    }

    public void renderDraw(FrameLayout container) {
        TextView video = new TextView(container.getContext());
        video.setBackgroundColor(Color.DKGRAY);
        video.setTextColor(Color.WHITE);
        video.setGravity(Gravity.CENTER);
        video.setText(title);
        container.removeAllViews();
        container.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        drawAd.play(handler, VIDEO_MILLIS);
    }

    public void registerClickViews(ViewGroup container, List<View> clickViews) {
        for (View v : clickViews) v.setOnClickListener(x -> drawAd.click());
    }
}
