// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): the parameters of an ad request.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String mPositionId;

    private AdParams(String positionId) {
        mPositionId = positionId;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public static class Builder {
        private final String mPositionId;

        public Builder(String positionId) {
            mPositionId = positionId;
        }

        /** The stand-in never refreshes a banner, so the interval is not kept. */
        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        public AdParams build() {
            return new AdParams(mPositionId);
        }
    }
}
