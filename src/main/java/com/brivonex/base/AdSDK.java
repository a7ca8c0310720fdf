/*
 * Declares the ad methods an Ads SDK offers. SDKMgr finds such methods by name and exact parameter
 * types, so these signatures have to match the Class arrays it passes.
 */
package com.brivonex.base;

import android.view.ViewGroup;

import com.brivonex.commonlib.LLWApi;

/**
 * The ad calls that SDKMgr hands to the Ads SDKs.
 */
public interface AdSDK {
    void showSplash();

    void showBanner(LLWApi.LLWCallback callback, ViewGroup viewGroup, String posId);

    void hideBanner();

    void showInter(String posId);

    void showVideo(LLWApi.LLWCallback callback, String posId);

    void showNative(LLWApi.LLWCallback callback, ViewGroup viewGroup, String posId);

    void hideNative();

    void responseNative(String data);

    void showFullScreen(LLWApi.LLWCallback callback, String posId);
}
