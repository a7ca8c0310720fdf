// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): an interstitial is an orange
// placeholder over the screen; dismissing it closes the ad.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd extends StandInAd {
    private final UnifiedVivoInterstitialAdListener mListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params.getPositionId());
        mListener = listener;
    }

    public void showAd() {
        if (!mFilled) {
            return;
        }
        showOver(mActivity, "Interstitial " + mPositionId, Color.rgb(0xE6, 0x51, 0x00), mListener::onAdClick, mListener::onAdClose);
        mListener.onAdShow();
    }

    @Override
    protected void onFilled() {
        mListener.onAdReady();
    }

    @Override
    protected void onFailed(VivoAdError error) {
        mListener.onAdFailed(error);
    }
}
