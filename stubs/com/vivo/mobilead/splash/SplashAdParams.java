// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): the splash request. The
// stand-in answers at once and in one orientation, so it keeps only the id and the app's title.
package com.vivo.mobilead.splash;

import com.vivo.mobilead.model.BackUrlInfo;

public class SplashAdParams {
    final String positionId;
    final String appTitle;

    private SplashAdParams(Builder builder) {
        positionId = builder.mPositionId;
        appTitle = builder.mAppTitle;
    }

    public static class Builder {
        private final String mPositionId;
        private String mAppTitle = "";

        public Builder(String positionId) {
            mPositionId = positionId;
        }

        public Builder setFetchTimeout(int millis) {
            return this;
        }

        public Builder setAppTitle(String title) {
            mAppTitle = title;
            return this;
        }

        public Builder setAppDesc(String desc) {
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
