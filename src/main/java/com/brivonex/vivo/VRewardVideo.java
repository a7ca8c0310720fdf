/*
 * Forwards to the VIncentiveVideo singleton, so both names share one loaded ad and one ready
 * state.
 */
package com.brivonex.vivo;

import android.app.Activity;

/**
 * The reward video under its other name; VIncentiveVideo does the work.
 */
public class VRewardVideo {

    private static VRewardVideo _instance = null;

    public static VRewardVideo getInstance() {
        if (_instance == null) {
            _instance = new VRewardVideo();
        }
        return _instance;
    }

    public void loadVideo(Activity activity) {
        // Passes the activity along; VIncentiveVideo keeps it for reloads after a close.
        VIncentiveVideo.getInstance().loadVideo(activity);
    }
}
