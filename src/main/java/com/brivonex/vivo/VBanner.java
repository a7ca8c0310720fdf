/*
 * Singleton that loads a vivo banner ad into a caller-supplied container and places it near the
 * bottom of the screen. showBanner records that the banner should be visible, positions the
 * container and either reveals an already loaded banner or starts loadBanner. loadBanner tears
 * down any previous ad and requests a new one, and the listener callbacks then drive the rest.
 * onAdReady inserts the view and reveals it only if isShow is still set, onAdFailed retries after
 * a delay and onAdClose reloads while keeping the banner hidden. The container, activity, banner
 * view and the isShow and count flags are shared across these paths.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivonex.commonlib.LLWApi;
import com.brivonex.utils.AppUtils;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;

public class VBanner implements UnifiedVivoBannerAdListener {

    public String TAG = "luck";
    private static VBanner _instance = null;
    private ViewGroup viewContainer;

    /**
     * Retry counter for onAdFailed; showBanner resets it to 1.
     */
    private int count=1;
    /**
     * The view most recently delivered by onAdReady; non-null means a banner can be shown without
     * reloading.
     */
    private View bannerView;
    private boolean isReady=false;
    /**
     * Whether the banner should be visible when an ad arrives; set by showBanner, cleared by
     * hideBanner and onAdClose.
     */
    private boolean isShow=false;

    public static VBanner getInstance() {
        if (_instance==null)
        {
            _instance=new VBanner();
        }
        return  _instance;
    }
    private double y=0.1;

    UnifiedVivoBannerAd mUnifiedVivoBannerAd;
    private LLWApi.LLWCallback mCallback;

    public Activity mActivity;


    /**
     * The position id that shows, retries and reloads use.
     */
    protected String bannerId() {
        return IDDefine.BANNERID;
    }

    public void loadBanner(ViewGroup container, Activity activity, String id)
    {

        Log.d(TAG, "loadBanner: "+id);
        this.viewContainer= container;
        this.mActivity= activity;
        // Hide the container and drop the old banner and its ad first, so a stale ad never shows
        // or refreshes while the new one loads; onAdReady adds the replacement.
        this.viewContainer.setVisibility(View.GONE);
        if (this.bannerView!=null)
        {

            this.viewContainer.removeView(this.bannerView);

        }
        if (mUnifiedVivoBannerAd != null) {
            mUnifiedVivoBannerAd.destroy();
        }
        // Each load uses the given position id with a 30-second automatic refresh.
        AdParams.Builder builder = new AdParams.Builder(id);
        builder.setRefreshIntervalSeconds(30);
        mUnifiedVivoBannerAd = new UnifiedVivoBannerAd(mActivity, builder.build(), this);

        //广告接口加载
        mUnifiedVivoBannerAd.loadAd();
        // Screen sizes are cached here for the margin calculations in showBanner and onAdReady.
        screenHeight=AppUtils.getInstance().getScreenSize(mActivity,1);
        screenWidth=AppUtils.getInstance().getScreenSize(mActivity,0);

    }

    private float screenHeight;
    private float screenWidth;
    public void showBanner(LLWApi.LLWCallback callback, ViewGroup container, Activity activity, String id)
    {
        count=1;
        isShow=true;
        this.mCallback= callback;
        // The activity and container arguments are taken only while no activity is stored; later
        // calls keep the first container.
        if (mActivity==null)
        {
            mActivity=activity;
            viewContainer=container;
        }
        // Layout params must match the parent's type, so each supported parent gets its own class;
        // other parent types keep their existing params.
        if(this.viewContainer.getParent() instanceof RelativeLayout)
        {
            RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Example at 1080x2340: the ratio 2.17 exceeds 1.889, and the top margin is
            // (int)(2340*0.88) = 2059.
            if((screenHeight/screenWidth)>1.8888888888888888)
            {

                params.setMargins(0, (int) (screenHeight * 0.88), 0, 0);

            }
            else {

                params.setMargins(0, (int) (screenHeight * 0.88), 0, 0);
            }
            viewContainer.setLayoutParams(params);
        }
        if(this.viewContainer.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            if((screenHeight/screenWidth)>1.8888888888888888)
            {

                // Height cancels out here: 0.88*h*(1.78*w/h) = 1.5664*w, so at 1080 wide the top
                // margin is (int)1691.7 = 1691.
                params.setMargins(0, (int) (screenHeight * 0.88*(1.78/(screenHeight/screenWidth))), 0, 0);

            }
            else {

                params.setMargins(0, (int) (screenHeight * 0.88*(1.78/(screenHeight/screenWidth))), 0, 0);
            }
            viewContainer.setLayoutParams(params);
        }

        Log.d(TAG, "showBanner: "+screenHeight+screenWidth);


        // A loaded banner is just revealed; otherwise loading starts and onAdReady reveals it
        // because isShow is now set.
        if (bannerView!=null)
        {
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.bringToFront();
        }
        else {
            loadBanner(viewContainer,mActivity,bannerId());
        }

    }

    /**
     * 隐藏横幅
     */
    public void hideBanner() {

        Log.d(TAG, "hideBanner:");
        // Clearing isShow also keeps a banner that is still loading hidden when onAdReady runs.
        isShow=false;
        if (bannerView!=null)
        {
            viewContainer.setVisibility(View.GONE);
        }

    }


    /****************************** ! 广告回调 vivo ！***********************************************/

    @Override
    public void onAdReady(View view) {
        this.bannerView = view;

        Log.d(TAG,"bannerView: ");
        // The container stays GONE from loadBanner unless isShow triggers the reveal below.
        viewContainer.addView(this.bannerView);
        isReady=true;
        if (isShow)
        {

            // Same positioning as showBanner, repeated because this callback can run after a load
            // that showBanner started.
            if(viewContainer.getParent() instanceof RelativeLayout)
            {

                RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                if((screenHeight/screenWidth)>1.8888888888888888)
                {

                    params.setMargins(0, (int) (screenHeight * 0.88), 0, 0);
                }
                else {
                    params.setMargins(0, (int) (screenHeight * 0.88), 0, 0);

                }
                viewContainer.setLayoutParams(params);
            }
            if(viewContainer.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                if((screenHeight/screenWidth)>1.8888888888888888)
                {

                    params.setMargins(0, (int) (screenHeight * 0.88*(1.78/(screenHeight/screenWidth))), 0, 0);

                }
                else {

                    params.setMargins(0, (int) (screenHeight * 0.88*(1.78/(screenHeight/screenWidth))), 0, 0);

                }
                viewContainer.setLayoutParams(params);
            }

            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.bringToFront();
        }

        Log.d(TAG, "onBannerAdReady:广告准备"+isShow);
    }

    @Override
    public void onAdFailed(VivoAdError adError) {
        String error = adError.getCode() + "---" + adError.getMsg()+"---"+bannerId();
        Log.d(TAG, "onBannerAdFailed: " + error);

        // With count reset to 1 by showBanner, failures at count 1 and 2 each schedule a reload,
        // and the third failure stops.
        if(count<=2){
            count++;
            // The no-argument Handler posts to the Looper of the thread running this callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBanner(VBanner.this.viewContainer,VBanner.this.mActivity,bannerId());
                }
            } ,1000);
        }
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "onBannerAdShow:广告展示");
    }

    @Override
    public void onAdClick() {
        Log.d(TAG, "onBannerAdClick:广告点击");
        // mCallback is assigned only in showBanner, so a click reports code 1 with an empty JSON
        // object to the last show caller.
        mCallback.onFinished(1,new JSONObject());
    }

    @Override
    public void onAdClose() {
        Log.d(TAG, "onBannerAdClose: 广告关闭");

        // Clearing isShow before reloading keeps the replacement banner hidden until showBanner is
        // called again.
        isShow = false;
        loadBanner(viewContainer,mActivity,bannerId());
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives (int)28.0 = 28.
        return (int) (dpValue * scale + 0.5f);
    }


}
