// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): a splash ad is a red
// placeholder laid over the activity; it is presented, then dismissed SHOW_MILLIS later.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoSplashAd extends StandInAd {
    public static final long SHOW_MILLIS = 3000;
    private final SplashAdListener mListener;
    private final String mAppTitle;
    private final Handler mHandler = main();
    private View mAdView;

    private final Runnable mDismiss = this::dismiss;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        super(activity, params.positionId);
        mListener = listener;
        mAppTitle = params.appTitle;
    }

    @Override
    protected void onFilled() {
        mAdView = placeholder(mAppTitle + " Splash " + mPositionId, Color.rgb(0xC6, 0x28, 0x28), v -> mListener.onADClicked());
        mActivity.addContentView(mAdView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onADPresent();
        mHandler.postDelayed(mDismiss, SHOW_MILLIS);
    }

    @Override
    protected void onFailed(VivoAdError error) {
        mListener.onNoAD(new AdError(error.getCode(), error.getMsg(), mPositionId));
    }

    private void dismiss() {
        close();
        mListener.onADDismissed();
    }

    public void close() {
        mHandler.removeCallbacks(mDismiss);
        if (mAdView != null && mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }
}
