// Stand-in for the ad SDK group's Pangle template draw video (no registry serves the SDK).
package com.coohua.adsdkgroup.model.video;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A draw video whose whole view the SDK renders into the app's container. */
public class CAdVideoTTDrawTemplate extends CAdVideoData {

    public CAdVideoTTDrawTemplate(String title) {
        super(1011, 2, title, null);
    }

    public void renderDraw(FrameLayout container) {
        TextView video = new TextView(container.getContext());
        video.setBackgroundColor(Color.DKGRAY);
        video.setTextColor(Color.WHITE);
        video.setText(title);
        container.removeAllViews();
        container.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
