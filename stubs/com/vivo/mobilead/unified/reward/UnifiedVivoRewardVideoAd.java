// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): a reward video is a green
// placeholder over the screen that "plays" for PLAY_MILLIS; the reward is verified once it has
// played that long, and dismissing it closes the ad.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd extends StandInAd {
    public static final long PLAY_MILLIS = 3000;
    private final UnifiedVivoRewardVideoAdListener mListener;
    private final Handler mHandler = main();

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(activity, params.getPositionId());
        mListener = listener;
    }

    public void showAd(Activity activity) {
        if (!mFilled) {
            return;
        }
        Runnable verify = mListener::onRewardVerify;
        showOver(activity, "Reward video " + mPositionId, Color.rgb(0x2E, 0x7D, 0x32), mListener::onAdClick, () -> {
            mHandler.removeCallbacks(verify);
            mListener.onAdClose();
        });
        mListener.onAdShow();
        mHandler.postDelayed(verify, PLAY_MILLIS);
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
