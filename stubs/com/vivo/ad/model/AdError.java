// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): why a splash ad did not fill.
package com.vivo.ad.model;

public class AdError {
    private final int mErrorCode;
    private final String mErrorMsg;
    private final String mAdId;

    public AdError(int errorCode, String errorMsg, String adId) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
        mAdId = adId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getADID() {
        return mAdId;
    }
}
