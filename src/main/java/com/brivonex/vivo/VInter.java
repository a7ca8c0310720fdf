/*
 * Holds one preloaded interstitial per instance. loadInter builds a new request from interId, and
 * onAdReady marks it usable. showInter plays a ready ad once, and onAdClose preloads the next one
 * with the activity kept from the last load. VInterVideo reuses this class through the interId
 * hook and its own callbacks.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * The interstitial: preloaded, shown on request, and the next one loaded when it closes.
 */
public class VInter implements UnifiedVivoInterstitialAdListener {

    public String TAG = "luck";
    private static VInter _instance = null;
    protected Activity mActivity;
    protected UnifiedVivoInterstitialAd mInterAd;
    private boolean isReady = false;

    public static VInter getInstance() {
        if (_instance == null) {
            _instance = new VInter();
        }
        return _instance;
    }

    /**
     * Hook that subclasses override to load a different position id.
     */
    protected String interId() {
        return IDDefine.InterID;
    }

    public void loadInter(Activity activity) {
        mActivity = activity;
        isReady = false;
        mInterAd = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder(interId()).build(), this);
        mInterAd.loadAd();
    }

    /**
     * With none ready, loads one for the next call.
     */
    public void showInter(Activity activity) {
        if (isReady) {
            // Cleared before showing so the same ad is not shown twice.
            isReady = false;
            mInterAd.showAd();
        } else {
            loadInter(activity);
        }
    }

    @Override
    public void onAdReady() {
        isReady = true;
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        // Only logged; isReady stays false, and the next showInter loads again.
        Log.d(TAG, "onInterAdFailed: " + error);
    }

    @Override
    public void onAdClick() {
        Log.d(TAG, "onInterAdClick");
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "onInterAdShow");
    }

    @Override
    public void onAdClose() {
        loadInter(mActivity);
    }
}
