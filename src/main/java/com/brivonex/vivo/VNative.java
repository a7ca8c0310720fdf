/*
 * Keeps at most one native ad view, placed in the container the last load used. isShow records
 * what the game asked for, and onAdReady applies it when the view arrives, so show and hide calls
 * made while a load is pending still take effect.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativeexpress.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativeexpress.UnifiedVivoNativeExpressAdListener;

/**
 * The native ad, placed in its container hidden and shown on request.
 */
public class VNative implements UnifiedVivoNativeExpressAdListener {

    public String TAG = "luck";
    private static VNative _instance = null;
    private ViewGroup viewContainer;
    private View adView;
    private boolean isShow = false;

    public static VNative getInstance() {
        if (_instance == null) {
            _instance = new VNative();
        }
        return _instance;
    }

    public void loadNative(ViewGroup container, Activity activity, String id) {
        Log.d(TAG, "loadNative: " + id);
        viewContainer = container;
        // Drops the previous view before requesting another.
        if (adView != null) {
            viewContainer.removeView(adView);
            adView = null;
        }
        new UnifiedVivoNativeExpressAd(activity, new AdParams.Builder(id).build(), this).loadAd();
    }

    /**
     * Shows the loaded ad; with none yet, loads one that shows when it arrives.
     */
    public void showNative(ViewGroup container, Activity activity, String posId) {
        isShow = true;
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        } else {
            // Loads with IDDefine.NativeID. The ad appears later in onAdReady, visible because
            // isShow is already true.
            loadNative(container, activity, IDDefine.NativeID);
        }
    }

    public void hideNative() {
        isShow = false;
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdReady(View view) {
        adView = view;
        // Example: showNative then hideNative before the load finishes adds the view as GONE.
        adView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        viewContainer.addView(adView);
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        // Only logged; adView stays null, so the next showNative loads again.
        Log.d(TAG, "onNativeAdFailed: " + error);
    }

    @Override
    public void onAdClick(View view) {
        Log.d(TAG, "onNativeAdClick");
    }
}
