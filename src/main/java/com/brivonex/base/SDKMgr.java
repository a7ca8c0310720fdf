/*
 * Routes each call by name to the SDK singletons listed in LLWConfig, through LLWReflection, so no
 * SDK class is linked here at compile time. Lifecycle, init and the pay, share, bind and
 * game-enter calls fan out to the merged set from allSDKs. Ad calls go only to LLWConfig.Ads,
 * login to Accounts, dialogs to Others and reports to Analytics. The lists are read on every call,
 * so Config must fill them before the first one. A named SDK that lacks a method is only logged by
 * LLWReflection, so a call may reach any subset of the SDKs.
 */
package com.brivonex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brivonex.commonlib.LLWApi;
import com.brivonex.commonlib.ThirdSDK;
import com.brivonex.config.LLWConfig;
import com.brivonex.utils.AppUtils;
import com.brivonex.utils.LLWReflection;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands each call to the SDKs that LLWConfig names for it, by LLWReflection. Lifecycle calls and
 * init go to every SDK of Ads, Analytics, Accounts and Others, each once; Markets are started by
 * MainActivity.
 */
public class SDKMgr {

    private static SDKMgr _instance = null;
    /**
     * Set only by init, and read by doGetIdfa, so doGetIdfa relies on init having run.
     */
    private Context mContext;

    public static SDKMgr getInstance(){
        if( _instance == null){
            _instance = new SDKMgr();
        }
        return _instance;
    }

    /**
     * Merges the four lists in the order Ads, Analytics, Accounts, Others. The LinkedHashSet keeps
     * one copy of a name listed twice, at its first place: Ads {"vivo"} and Accounts {"vivo"} give
     * one call to vivo, not two. Markets are left out. The set is built fresh each time, so later
     * setter changes apply.
     */
    private static Set<String> allSDKs(){
        Set<String> sdks = new LinkedHashSet<>();
        Collections.addAll(sdks, LLWConfig.Ads);
        Collections.addAll(sdks, LLWConfig.Analytics);
        Collections.addAll(sdks, LLWConfig.Accounts);
        Collections.addAll(sdks, LLWConfig.Others);
        return sdks;
    }

    /**
     * Invokes funcName on every named SDK in iteration order. A failure in one is caught inside
     * LLWReflection, so the rest still run. param becomes the Object[] passed to Method.invoke.
     */
    private static void call(Iterable<String> sdks, String funcName, Class<?>[] args, Object... param){
        for (String sdk : sdks) {
            LLWReflection.invoke(sdk, funcName, args, param);
        }
    }

    private static void call(String[] sdks, String funcName, Class<?>[] args, Object... param){
        call(Arrays.asList(sdks), funcName, args, param);
    }

    /**
     * Parameter-type lists for getMethod, which matches exact declared types. An SDK method that
     * takes Object instead of String, or Integer instead of int, is not found.
     */
    private static final Class<?>[] NONE = {};
    private static final Class<?>[] ACTIVITY = {Activity.class};
    private static final Class<?>[] STRING = {String.class};
    private static final Class<?>[] CALLBACK_VIEW_STRING = {LLWApi.LLWCallback.class, ViewGroup.class, String.class};
    private static final Class<?>[] CALLBACK_STRING = {LLWApi.LLWCallback.class, String.class};

    public void appOnCreate(Application application){
        call(allSDKs(), "appOnCreate", new Class<?>[]{Application.class}, application);
    }
    public void init(Context context){
        // Stored before forwarding so that doGetIdfa has a context later.
        mContext = context;
        call(allSDKs(), "init", new Class<?>[]{Context.class}, context);
    }
    public void onCreate(Activity activity){
        call(allSDKs(), "onCreate", ACTIVITY, activity);
    }
    public void onResume(Activity activity){
        call(allSDKs(), "onResume", ACTIVITY, activity);
    }
    public void onPause(Activity activity){
        call(allSDKs(), "onPause", ACTIVITY, activity);
    }
    public void onDestroy(Activity activity){
        call(allSDKs(), "onDestroy", ACTIVITY, activity);
    }
    public void onKeyDown(int keyCode, KeyEvent event){
        // keyCode is boxed into the Object varargs; int.class in the type list still finds a
        // method declared with a primitive int, and reflection unboxes the value.
        call(allSDKs(), "onKeyDown", new Class<?>[]{int.class, KeyEvent.class}, keyCode, event);
    }

    public void showBanner(LLWApi.LLWCallback callback, ViewGroup viewGroup, String data){
        call(LLWConfig.Ads, "showBanner", CALLBACK_VIEW_STRING, callback, viewGroup, data);
    }
    public void hideBanner(){
        call(LLWConfig.Ads, "hideBanner", NONE);
    }
    public void showBanner2(LLWApi.LLWCallback callback, ViewGroup viewGroup, String data){
        call(LLWConfig.Ads, "showBanner2", CALLBACK_VIEW_STRING, callback, viewGroup, data);
    }
    public void hideBanner2(){
        call(LLWConfig.Ads, "hideBanner2", NONE);
    }
    public void showInter(String data){
        call(LLWConfig.Ads, "showInter", STRING, data);
    }
    public void showFullScreen(LLWApi.LLWCallback callback, String data){
        call(LLWConfig.Ads, "showFullScreen", CALLBACK_STRING, callback, data);
    }
    public void showSplash(){
        call(LLWConfig.Ads, "showSplash", NONE);
    }
    public void showNative(LLWApi.LLWCallback callback, ViewGroup viewGroup, String data){
        call(LLWConfig.Ads, "showNative", CALLBACK_VIEW_STRING, callback, viewGroup, data);
    }
    public void hideNative(){
        call(LLWConfig.Ads, "hideNative", NONE);
    }
    public void responseNative(String data){
        call(LLWConfig.Ads, "responseNative", STRING, data);
    }

    public void showVideo(LLWApi.LLWCallback callback, String data){
        // Only the first Ads SDK plays the video, whereas showBanner goes to every Ads SDK.
        showVideoIndex(callback, data, 0);
    }
    /**
     * Shows the video of the Ads SDK at position index; with none there the callback gets -1.
     */
    public void showVideoIndex(LLWApi.LLWCallback callback, String data, int index){
        // Example: with Ads {"vivo"}, index 0 calls vivo's showVideo, while index 1 fails this
        // test and answers -1 with an empty JSON object.
        if (index < LLWConfig.Ads.length) {
            LLWReflection.invoke(LLWConfig.Ads[index], "showVideo", CALLBACK_STRING, new Object[]{callback, data});
        } else {
            callback.onFinished(-1, new JSONObject());
        }
    }

    public void doSdkLogin(Activity activity, LLWApi.LLWCallback callback){
        call(LLWConfig.Accounts, "doSdkLogin", new Class<?>[]{Activity.class, LLWApi.LLWCallback.class}, activity, callback);
    }
    public void showDialog(LLWApi.LLWCallback callback, Activity activity, String data){
        call(LLWConfig.Others, "showDialog", new Class<?>[]{LLWApi.LLWCallback.class, Activity.class, String.class}, callback, activity, data);
    }
    public void doReport(String data){
        call(LLWConfig.Analytics, "doReport", STRING, data);
    }
    public void doReportWithKey(String data){
        call(LLWConfig.Analytics, "doReportWithKey", STRING, data);
    }

    /**
     * Answers with the guest account of commonlib.
     */
    public void doLogin(LLWApi.LLWCallback callback){
        try {
            // The text is parsed back into an object. Before ThirdSDK.init has run, the game gets
            // ret 1 with an empty object.
            callback.onFinished(1, new JSONObject(ThirdSDK.getInstance().getUserInfo()));
        } catch (JSONException e) {
            // A malformed string reaches onError instead of onFinished.
            callback.onError(e.getMessage());
        }
    }

    /**
     * Answers the device's ids, with the fallbacks of vivo's login.
     */
    public void doGetIdfa(LLWApi.LLWCallback callback, String data){
        // ret is always 1, and the ids are the set that getDeviceIds has already filled with
        // fallbacks.
        callback.onFinished(1, AppUtils.getInstance().getDeviceIds(mContext));
    }

    public void doPay(){
        // These go to every SDK in allSDKs, not just one category; each SDK that lacks the method
        // only logs a warning.
        call(allSDKs(), "doPay", NONE);
    }
    public void doShare(String data){
        call(allSDKs(), "doShare", STRING, data);
    }
    public void doBindWechat(LLWApi.LLWCallback callback, String data){
        call(allSDKs(), "doBindWechat", CALLBACK_STRING, callback, data);
    }
    public void doReportGameEnter(Activity activity){
        call(allSDKs(), "doReportGameEnter", ACTIVITY, activity);
    }
}
