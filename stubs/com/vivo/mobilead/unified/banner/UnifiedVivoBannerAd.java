// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): a banner is a blue placeholder
// with a grey close mark; a click on either reports a click or a close.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd extends StandInAd {
    private final UnifiedVivoBannerAdListener mListener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        super(activity, params.getPositionId());
        mListener = listener;
    }

    @Override
    protected void onFilled() {
        LinearLayout banner = new LinearLayout(mActivity);
        banner.addView(placeholder("Banner " + mPositionId, Color.rgb(0x15, 0x65, 0xC0), v -> mListener.onAdClick()));
        banner.addView(placeholder("×", Color.DKGRAY, v -> mListener.onAdClose()));
        mListener.onAdReady(banner);
    }

    @Override
    protected void onFailed(VivoAdError error) {
        mListener.onAdFailed(error);
    }
}
