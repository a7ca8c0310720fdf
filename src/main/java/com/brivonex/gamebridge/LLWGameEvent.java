/*
 * Carries out game requests that LLWBridge delivers by name, each as a method taking the calling
 * Context and a data string, and hands the results back to the game. Most requests hop onto the UI
 * thread with runOnUiThread, which needs the Context to be an Activity, and call the matching
 * SDKMgr method. Their callbacks end in the on*Ret methods at the bottom, which forward a fixed
 * event code and text through LLWBridge.onGameEvent. The view groups stored by the init methods
 * are passed to the later show calls, and the video fields keep the state used to retry a failed
 * video.
 */
package com.brivonex.gamebridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.brivonex.base.SDKMgr;
import com.brivonex.commonlib.LLWApi;
import com.brivonex.commonlib.ThirdSDK;
import com.brivonex.config.LLWConfig;
import com.brivonex.define.LLWEventDefine;
import com.brivonex.utils.AppUtils;
import com.brivonex.utils.LLWReflection;

import demo.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance, created on first use by getInstance, keeps the view groups and the
 * video state between requests.
 */
public class LLWGameEvent {

    private static String TAG = "ricardo";
    private static LLWGameEvent _instance = null;

    /**
     * Set by initNative and passed to SDKMgr.showNative; null until initNative runs.
     */
    private ViewGroup mBaseViewGroup;
    /**
     * Set by initBanner and passed to SDKMgr.showBanner.
     */
    private ViewGroup mBannerViewGroup;
    /**
     * Set by initBanner2 and passed to SDKMgr.showBanner2.
     */
    private ViewGroup mBanner2ViewGroup;

    /**
     * Attempt counter for video retries: showVideo resets it to 0, onVideoRet(int) adds one per
     * result, and showVideoIndex passes its current value to SDKMgr.
     */
    private int mCurVideoIndex = 0;
    /**
     * Context and data of the last video request, reused by onVideoRet(int) to call showVideoIndex
     * again.
     */
    private Context mVideoContext;
    private String mVideoParam;

    public static LLWGameEvent getInstance(){
        if( _instance == null){
            _instance = new LLWGameEvent();
        }
        return _instance;
    }

    /**
     * Only stores the container; unlike the other two init methods it asks no ad module to
     * preload.
     */
    public void initBanner(ViewGroup bannerVG){
        mBannerViewGroup = bannerVG;
    }
    public void initNative(ViewGroup baseVG){
        mBaseViewGroup = baseVG;
        // Each name in LLWConfig.Ads is treated as a module on which LLWReflection calls
        // loadNative(ViewGroup, String), with an empty string as the second argument.
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "loadNative",  new Class[]{ViewGroup.class, String.class}, new Object[]{baseVG, ""});
        }
    }
    public void initBanner2(ViewGroup bannerVG){
        mBanner2ViewGroup = bannerVG;
        // Same pattern as initNative, calling loadBanner2 instead.
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "loadBanner2",  new Class[]{ViewGroup.class, String.class}, new Object[]{bannerVG, ""});
        }
    }

    /**
     * Starts a video ad and stores the context and parameter that onVideoRet(int) reuses when it
     * retries through showVideoIndex, which stores them too.
     */
    public void showVideo(Context context, String data) {
        // Resets the counter that showVideoIndex and onVideoRet(int) share, so a later
        // showVideoIndex starts from index 0.
        mCurVideoIndex = 0;
        mVideoContext = context;
        mVideoParam = data;
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().showVideo(new LLWApi.LLWCallback(){
                    @Override
                    public void onFinished(int ret, JSONObject response) {
                        Log.d(TAG, "LLWGameEvent showvideo callback ret: " + ret + " response: " + response.toString());
                        // optString gives an empty string when the response has no AdID.
                        String id = response.optString("AdID");

                        // Builds the reply the game sees: ret 1 with AdID "a7" gives
                        // {"ret":1,"AdID":"a7"}.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.putOpt("ret", ret);
                            obj.putOpt("AdID", id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                       // Goes through the String overload, which forwards at once without touching
                       // the retry counter.
                       onVideoRet(String.valueOf(obj));
                    }
                    @Override
                    public void onError(String msg){}
                }, data);
            }
        });

        // Sits outside the callback, so reportPay is invoked on each Markets module whenever a
        // video is requested, whatever the video's outcome.
        for (int i = 0; i < LLWConfig.Markets.length; i++) {
            LLWReflection.invoke(LLWConfig.Markets[i], "reportPay");
        }
    }

    /**
     * Unlike showVideo, this keeps mCurVideoIndex, and SDKMgr receives whatever value the counter
     * holds when the UI task runs.
     */
    public void showVideoIndex(Context context, String data) {
        mVideoContext = context;
        mVideoParam = data;
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().showVideoIndex(new LLWApi.LLWCallback(){
                    @Override
                    public void onFinished(int ret, JSONObject response) {
                        Log.d(TAG, "LLWGameEvent showvideo callback ret: " + ret + " response: " + response.toString());
                        // The int overload decides between another attempt and reporting to the
                        // game.
                        onVideoRet(ret);
                    }
                    @Override
                    public void onError(String msg){}
                }, data, mCurVideoIndex);
            }
        });
    }

    public void doSdkLogin(Context context, String data){
        // Called on the caller's thread, without runOnUiThread, and the whole response JSON is
        // forwarded as text.
        SDKMgr.getInstance().doSdkLogin((Activity)context, new LLWApi.LLWCallback() {
            @Override
            public void onFinished(int ret, JSONObject response) {
                Log.d(TAG, "LLWGameEvent doVivoLogin callback ret: " + ret + " response: " + response.toString());
                onSdkLoginRet(response.toString());
            }
            @Override
            public void onError(String msg){}
        });
    }

    /**
     * Needs an AppCompatActivity, as do showBanner2, hideBanner2, doReportGameEnter and
     * doClickUrl; a context of another type fails the cast.
     */
    public void showDialog(Context context, String data) {
        ((AppCompatActivity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().showDialog(new LLWApi.LLWCallback() {
                    @Override
                    public void onFinished(int ret, JSONObject response) {
                        onShowDialogRet(response.toString());
                    }
                    @Override
                    public void onError(String msg){}
                }, (Activity)context, data);
            }
        });
    }

    public void showBanner(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().showBanner(new LLWApi.LLWCallback(){
                    @Override
                    public void onFinished(int ret, JSONObject response) {
                        // Only the numeric result reaches the game, as event ONBANNER1.
                        onBannerRet(ret);
                    }
                    @Override
                    public void onError(String msg){}
                }, mBannerViewGroup, data);
            }
        });
    }
    public void showBanner2(Context context, String data){
        ((AppCompatActivity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().showBanner2(new LLWApi.LLWCallback(){
                    @Override
                    public void onFinished(int ret, JSONObject response) {
                        onBanner2Ret(ret);
                    }
                    @Override
                    public void onError(String msg){}
                }, mBanner2ViewGroup, data);
            }
        });

    }

    public void hideBanner2(Context context, String data){
        ((AppCompatActivity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().hideBanner2();
            }
        });

    }

    public void showFullScreen(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().showFullScreen(new LLWApi.LLWCallback(){
                    @Override
                    public void onFinished(int ret, JSONObject response) {
                        Log.d(TAG, "LLWGameEvent showFullScreen callback ret: " + ret + " response: " + response.toString());
                        onFullScreenRet(ret);
                    }
                    @Override
                    public void onError(String msg){}
                }, data);
            }
        });
    }

    /**
     * Like showSplash, doPay, the hide methods, responseNative, doShare and the report calls, this
     * sends no result back to the game from here.
     */
    public void showInter(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().showInter(data);
            }
        });
    }

    /**
     * SDKMgr.showSplash takes no arguments, so data goes unused here, as it does in doPay and the
     * hide methods.
     */
    public void showSplash(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().showSplash();
            }
        });
    }

    public void showNative(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().showNative(new LLWApi.LLWCallback(){
                    @Override
                    public void onFinished(int ret, JSONObject response) {
                        Log.d(TAG, "LLWGameEvent showNative callback ret: " + ret + " response: " + response.toString());
                        onNativeRet(response.toString());
                    }
                    @Override
                    public void onError(String msg){}
                }, mBaseViewGroup, data);
            }
        });
    }

    public void hideNative(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().hideNative();
            }
        });
    }


    public void doPay(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().doPay();
            }
        });
    }

    public void doLogin(Context context, String data){
        // Runs on the calling thread, and data is not used.
        SDKMgr.getInstance().doLogin(new LLWApi.LLWCallback() {
            @Override
            public void onFinished(int ret, JSONObject response) {
                Log.d(TAG, "LLWGameEvent doLogin callback ret: " + ret + " response: " + response.toString());
                onLoginRet(response.toString());
            }
            @Override
            public void onError(String msg){}
        });
    }

    public void hideBanner(Context context, String data){
       ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().hideBanner();
            }
        });
    }

    public void responseNative(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().responseNative(data);
            }
        });

    }

    public void doShare(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().doShare(data);
            }
        });
    }

    /**
     * Only sets the static MainActivity.mGameReady flag; doInitGameInfo sets it as well.
     */
    public void onGameReady(Context context, String data){
        MainActivity.mGameReady = true;
    }

    public void  doReport(Context context, String data ){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().doReport(data);
            }
        });
    }
    public void  doReportWithKey(Context context, String data ){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().doReportWithKey(data);
            }
        });
    }

    public void doBindWechat(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().doBindWechat(new LLWApi.LLWCallback() {
                    @Override
                    public void onFinished(int ret, JSONObject response) {
                        Log.d(TAG, "LLWGameEvent doBindWechat callback ret: " + ret + " response: " + response.toString());
                        onBindWechatRet(response.toString());
                    }
                    @Override
                    public void onError(String msg){}
                }, data);
            }
        });

    }

    public void doGetIdfa(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SDKMgr.getInstance().doGetIdfa(new LLWApi.LLWCallback() {
                    @Override
                    public void onFinished(int ret, JSONObject response) {
                        Log.d(TAG, "LLWGameEvent doGetIdfa callback ret: " + ret + " response: " + response.toString());
                        try {
                            // getString throws when the response has no imei field; the catch then
                            // logs it and the game gets no reply. With the field present, the full
                            // response is forwarded, not only imei.
                            String imei = response.getString("imei");
                            onGetIdfa(response.toString());
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(String msg){}
                }, data);
            }
        });

    }

    public void doGetUserInfo(Context context, String data){
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // The user info string is forwarded unchanged, and LLWBridge splices it into the
                // script text as it is.
                String userInfo = ThirdSDK.getInstance().getUserInfo();
                onGetUserInfo(userInfo);
            }
        });
    }

    public void doInitGameInfo(Context context, String data){
        // The flag is set on the calling thread before the asset is read on the UI thread.
        MainActivity.mGameReady = true;
        ((Activity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AppUtils appUtil = AppUtils.getInstance();
                // The gameconfig.json text reaches the game unparsed, so the asset must itself be
                // a valid script expression such as a JSON object.
                String result = appUtil.getAssetText(context, "gameconfig.json");
                onInitGameInfo(result);
            }
        });
    }

    public void doReportGameEnter(Context context, String data){
        ((AppCompatActivity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                        SDKMgr.getInstance().doReportGameEnter((Activity)context);
            }
        });
    }

    public void doVibrateShort(Context context, String data){
        // Runs on the calling thread and vibrates for 30 milliseconds; data is ignored.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }

    // 打开链接
    public void doClickUrl(Context context, String data){
        ((AppCompatActivity)context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    // data must be a JSON object with a url field. Malformed JSON, or a url that
                    // no app opens (a missing url gives an empty string), is logged and nothing
                    // opens.
                    JSONObject obj = new JSONObject(data);
                    String url = obj.optString("url");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }catch (JSONException | ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }
        });
    }


    //******************************************************回调GAME
    public void onVideoRet(int ret){
        // Counts every result, then retries only on -1 while fewer than three results have been
        // counted since the last reset. With the counter at 0 and every attempt failing: -1 gives
        // 1 and a retry at index 1, -1 gives 2 and a retry at index 2, and -1 gives 3, so -1 is
        // sent to the game. Any other value is sent at once, and the counter is not reset on
        // success.
        mCurVideoIndex++;
        if( ret == -1 && mCurVideoIndex < 3){
            showVideoIndex(mVideoContext, mVideoParam);
        }else {
            LLWBridge.onGameEvent(LLWEventDefine.ONVIDEORET, String.valueOf(ret));
        }

    }
    public void onVideoRet(String data){
        // String.valueOf turns a null argument into the text "null".
        LLWBridge.onGameEvent(LLWEventDefine.ONVIDEORET, String.valueOf(data));
    }
    /**
     * These callbacks only pair an event code with text; int results are sent as their decimal
     * string, so 0 becomes "0".
     */
    public void onLoginRet(String userInfo){
        LLWBridge.onGameEvent(LLWEventDefine.ONLOGINRET, userInfo);
    }
    public void onFullScreenRet(int ret){
        LLWBridge.onGameEvent(LLWEventDefine.ONFULLSCREENRET, String.valueOf(ret));
    }
    public void onPayRet(String data){
        LLWBridge.onGameEvent(LLWEventDefine.ONPAYRET, data);
    }
    public void onNativeRet(String data){
        LLWBridge.onGameEvent(LLWEventDefine.ONNATIVERET, data);
    }
    public void onBindWechatRet(String data){
        LLWBridge.onGameEvent(LLWEventDefine.ONBINDWECHAT, data);
    }
    public void onGetIdfa(String data){
        LLWBridge.onGameEvent(LLWEventDefine.ONIDFAINFO, data);
    }
    public void onGetUserInfo(String data){
        LLWBridge.onGameEvent(LLWEventDefine.ONGETUSERINFO, data);
    }
    public void onInitGameInfo(String data){
        LLWBridge.onGameEvent(LLWEventDefine.ONINITGAMEINFO, data);
    }
    public void onBannerRet(int ret){
        LLWBridge.onGameEvent(LLWEventDefine.ONBANNER1, String.valueOf(ret));
    }
    public void onBanner2Ret(int ret){
        LLWBridge.onGameEvent(LLWEventDefine.ONBANNER2, String.valueOf(ret));
    }
    public void onSdkLoginRet(String data){
        LLWBridge.onGameEvent(LLWEventDefine.ONSDKLOGINRET, data);
    }
    public void onShowDialogRet(String data){
        LLWBridge.onGameEvent(LLWEventDefine.ONSHOWDIALOGRET, data);
    }
}
