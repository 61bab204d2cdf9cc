// Stand-in for Pangle's draw (full-screen vertical) feed ad.
package com.bytedance.sdk.openadsdk;

public class TTDrawFeedAd extends TTFeedAd {
    public TTDrawFeedAd(String source, String description, int interactionType) {
        super(source, description, interactionType);
    }
}
