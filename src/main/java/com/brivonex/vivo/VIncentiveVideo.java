/*
 * Keeps one reward video preloaded and answers the game once per show attempt. loadVideo starts a
 * request, and onAdReady marks it usable. showVideo either plays that video or, with none ready,
 * starts a load and answers at once. During play, onRewardVerify and onAdClick set flags that
 * onAdClose reports before it loads the next video with the last activity given.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.util.Log;

import com.brivonex.commonlib.LLWApi;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward video. The callback gets 1 once rewarded, 0 when closed before the reward, and -1
 * when no video is ready; its response carries AdID and isAdClick. A closed video is followed by
 * the next load.
 */
public class VIncentiveVideo implements UnifiedVivoRewardVideoAdListener {

    public String TAG = "luck";
    private static VIncentiveVideo _instance = null;
    private Activity mActivity;
    private UnifiedVivoRewardVideoAd mVideoAd;
    private LLWApi.LLWCallback mCallback;
    private boolean isReady = false;
    private boolean isRewarded = false;
    private boolean isAdClick = false;

    public static VIncentiveVideo getInstance() {
        if (_instance == null) {
            _instance = new VIncentiveVideo();
        }
        return _instance;
    }

    public void loadVideo(Activity activity) {
        mActivity = activity;
        isReady = false;
        mVideoAd = new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder(IDDefine.VideoID).build(), this);
        mVideoAd.loadAd();
    }

    public void showVideo(LLWApi.LLWCallback callback, Activity activity) {
        // Reset before each attempt so a reward or click from an earlier video is never reported
        // again; a -1 answer therefore always has isAdClick 0.
        isRewarded = false;
        isAdClick = false;
        if (!isReady) {
            loadVideo(activity);
            answer(callback, -1);
            return;
        }
        // Cleared before showing, so a second showVideo during play answers -1 instead of showing
        // the same ad twice.
        isReady = false;
        mCallback = callback;
        mVideoAd.showAd(activity);
    }

    private void answer(LLWApi.LLWCallback callback, int ret) {
        JSONObject response = new JSONObject();
        try {
            response.put("AdID", IDDefine.VideoID);
            response.put("isAdClick", isAdClick ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onFinished(ret, response);
    }

    @Override
    public void onAdReady() {
        isReady = true;
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        // Only logged; isReady stays false, so the next showVideo starts a new load.
        Log.d(TAG, "onVideoAdFailed: " + error);
    }

    @Override
    public void onAdClick() {
        isAdClick = true;
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "onVideoAdShow");
    }

    @Override
    public void onRewardVerify() {
        isRewarded = true;
    }

    @Override
    public void onAdClose() {
        // Example: rewarded then closed gives onFinished(1, ...), and closed early gives 0.
        answer(mCallback, isRewarded ? 1 : 0);
        loadVideo(mActivity);
    }
}
