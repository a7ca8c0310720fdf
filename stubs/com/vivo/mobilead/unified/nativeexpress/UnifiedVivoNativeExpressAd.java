// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): a native express ad is a purple
// placeholder view that the host places itself.
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd extends StandInAd {
    private final UnifiedVivoNativeExpressAdListener mListener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, params.getPositionId());
        mListener = listener;
    }

    @Override
    protected void onFilled() {
        mListener.onAdReady(placeholder("Native " + mPositionId, Color.rgb(0x6A, 0x1B, 0x9A), mListener::onAdClick));
    }

    @Override
    protected void onFailed(VivoAdError error) {
        mListener.onAdFailed(error);
    }
}
