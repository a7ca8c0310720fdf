/*
 * Subclass of VInter that swaps in InterVideoID and overrides the callbacks, so nothing is kept
 * preloaded.
 */
package com.brivonex.vivo;

import android.app.Activity;

/**
 * The full-screen interstitial video: loaded on request and shown as soon as it arrives.
 */
public class VInterVideo extends VInter {

    private static VInterVideo _instance = null;

    public static VInterVideo getInstance() {
        if (_instance == null) {
            _instance = new VInterVideo();
        }
        return _instance;
    }

    @Override
    protected String interId() {
        return IDDefine.InterVideoID;
    }

    public void showInterVideo(Activity activity) {
        loadInter(activity);
    }

    @Override
    public void onAdReady() {
        // Does not set isReady, so each showInterVideo has to load anew.
        mInterAd.showAd();
    }

    @Override
    public void onAdClose() {
    }
}
