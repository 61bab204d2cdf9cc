// Stand-in for the ad SDK group's request config (no registry serves the SDK).
package com.coohua.adsdkgroup.config;

/** What one ad request asks for: the ad position and where the app shows it. */
public class BaseAdRequestConfig {
    private int requestPosId;
    private boolean goldPosition;
    private String adPage;
    private int position;

    public int getRequestPosId() {
        return requestPosId;
    }

    public boolean isGoldPosition() {
        return goldPosition;
    }

    public String getAdPage() {
        return adPage;
    }

    public int getPosition() {
        return position;
    }

    public static class Builder {
        private final BaseAdRequestConfig config = new BaseAdRequestConfig();

        public Builder setRequestPosId(int posId) {
            config.requestPosId = posId;
            return this;
        }

        public Builder setGoldPostion(boolean goldPosition) {
            config.goldPosition = goldPosition;
            return this;
        }

        public Builder setAdPage(String adPage) {
            config.adPage = adPage;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public BaseAdRequestConfig build() {
            return config;
        }
    }
}
