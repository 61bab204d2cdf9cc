// Stand-in for the ad SDK group's loaded ad (no registry serves the SDK).
package com.coohua.adsdkgroup.model;

/** One loaded ad: its type (1002 news card, 1011 video card, 1055 download video), title and image. */
public class CAdData {
    protected final int adType;
    protected final String title;
    protected final String imageUrl;
    protected final Object adEntity;

    public CAdData(int adType, String title, String imageUrl, Object adEntity) {
        this.adType = adType;
        this.title = title;
        this.imageUrl = imageUrl;
        this.adEntity = adEntity;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Object getAdEntity() {
        return adEntity;
    }
}
