/*
 * Connects the app's BaseSDK and AdSDK calls to VivoUnionSDK login and exit and to per-format ad
 * helpers. appOnCreate initialises the ad manager and the union SDK with the application. init
 * then stores the activity in the static mActivity and loads ads on the UI thread; banner and
 * native ads load only into containers registered earlier through loadBanner, loadBanner2 and
 * loadNative. The show methods pass mActivity along, so init must run before any of them.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brivonex.base.AdSDK;
import com.brivonex.base.BaseSDK;
import com.brivonex.commonlib.LLWApi;
import com.brivonex.utils.AppUtils;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDK implements BaseSDK, AdSDK {
    /**
     * Static, so the activity last passed to init is the one every ad and the exit dialog use.
     */
    public static Activity mActivity;

    private static ThirdSDK _instance;
    public String TAG = "luck";
    private boolean isSuccess = false;

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static ThirdSDK getInstance(){
        if (_instance==null){
            _instance = new ThirdSDK();
        }
        return _instance;
    }

    /**
     * The result comes through the registered callback. Success merges device IDs from AppUtils
     * with nickname, openid and authToken and reports code 1; logout and cancel only log and never
     * call callback.
     */
    public void doSdkLogin(final Activity activity, final LLWApi.LLWCallback callback) {
        VivoUnionSDK.login(activity);
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            //登陆成功
            @Override
            public void onVivoAccountLogin(String username, String openId, String authToken) {
                Log.d(TAG, "onVivoAccountLogin: 登录成功");
                JSONObject jo = AppUtils.getInstance().getDeviceIds(activity);
                try {
                    jo.putOpt("nickname",username);
                    jo.putOpt("openid",openId);
                    jo.putOpt("authToken",authToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFinished(1,jo);
                Log.d(TAG, "onVivoAccountLogin: "+jo.toString());
            }

            //账户注销
            @Override
            public void onVivoAccountLogout(int arg0) {
                Log.d(TAG, "onVivoAccountLogout: ");
            }

            //取消登录
            @Override
            public void onVivoAccountLoginCancel() {
                Log.d(TAG, "onVivoAccountLoginCancel: ");
            }
        });

    }

    /**
     * These containers are set before init; a null one means init skips that format.
     */
    private ViewGroup mBannerView;
    private ViewGroup mBannerView2;
    private ViewGroup mNativeView;

    /**
     * 开屏广告
     */
    @Override
    public void showSplash() {

    }

    /**
     * sdk初始化
     * @param context
     */
    @Override
    public void init(Context context) {
        // context must be an Activity; every later show call uses it.
        mActivity = (Activity) context;
        //加载广告
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VRewardVideo.getInstance().loadVideo(mActivity);
                VInter.getInstance().loadInter(mActivity);
                // Reward and interstitial videos always load, but a banner or native container
                // registered after init is not loaded until init runs again.
                if (null != mBannerView) {
                    VBanner.getInstance().loadBanner(mBannerView, mActivity,IDDefine.BANNERID);
                }
                if (null != mNativeView) {
                    VNative.getInstance().loadNative(mNativeView, mActivity,IDDefine.NativeID);
                }
                VIncentiveVideo.getInstance().loadVideo(mActivity);
                if (null != mBannerView2) {
                    VBanner2.getInstance().loadBanner2(mBannerView2, mActivity,IDDefine.BANNERID2);
                }
            }
        });
    }

    /**
     * Only records the container for init to fill; posId is not used.
     */
    public void loadBanner(ViewGroup viewGroup,String posId) {
        mBannerView = viewGroup;
    }

    public void loadBanner2(ViewGroup viewGroup,String posId) {
        mBannerView2 = viewGroup;
    }

    public void loadNative(ViewGroup viewGroup,String posId) {
        mNativeView = viewGroup;
    }

    public void showBanner2(LLWApi.LLWCallback llwCallback, ViewGroup viewGroup,String posId) {
        VBanner2.getInstance().showBanner2(llwCallback, viewGroup, mActivity,"");
    }

    @Override
    public void showBanner(LLWApi.LLWCallback llwCallback, ViewGroup viewGroup,String posId) {
        VBanner.getInstance().showBanner(llwCallback, viewGroup, mActivity,posId);
    }

    @Override
    public void hideBanner() {
        VBanner.getInstance().hideBanner();
    }

    public void hideBanner2() {
        VBanner2.getInstance().hideBanner2();
    }

    @Override
    public void showInter(String posId) {
        VInter.getInstance().showInter(mActivity);
    }

    private long lastonclickTime = 0;
    /**
     *
     * @param callback 激励视频 的广告回调，请注意回调中的value等信息
     */
    @Override
    public void showVideo(LLWApi.LLWCallback callback,String posId) {
        // uptimeMillis does not jump when the wall clock changes. E.g. taps at 5000 and 5800 ms
        // give 800, which is blocked and leaves lastonclickTime at 5000, so a tap at 6100 passes.
        long now = SystemClock.uptimeMillis();
        long lastInterval = now - lastonclickTime;
        if (lastInterval<=1000){
            //这里是做1s 的屏蔽操作
            ToastUtils.getInstance(mActivity).showShortToast("点击过快，请稍后再试");
            return;
        }
        lastonclickTime = now;
        // Only a call that passes the throttle hands its callback on to VIncentiveVideo.
        VIncentiveVideo.getInstance().showVideo(callback, mActivity);
    }

    @Override
    public void showNative(LLWApi.LLWCallback llwCallback, ViewGroup viewGroup,String posId) {
        VNative.getInstance().showNative(viewGroup, mActivity,posId);
    }

    @Override
    public void hideNative() {
        VNative.getInstance().hideNative();
    }

    @Override
    public void showFullScreen(LLWApi.LLWCallback callback,String posId) {//应该是个插屏
        // Full-screen requests show VInterVideo's interstitial video; callback and posId are not
        // used.
        VInterVideo.getInstance().showInterVideo(mActivity);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void responseNative(String s) {

    }

    @Override
    public void appOnCreate(Application application) {
        //vivo开发平台申请的广告AppId
        VivoAdManager.getInstance().init(application, IDDefine.MediaID, new VInitCallback() {
            @Override
            public void suceess() {
                //初始化成功回调
                VOpenLog.d("SDKInit","suceess");
                isSuccess = true;
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                //初始化失败回调
                VOpenLog.e("SDKInit","failed: "+vivoAdError.toString());
            }
        });
        // 设置是否打印广告sdk内部的日志
        VOpenLog.setEnableLog(false);
        // The union SDK starts right away, without waiting for the ad SDK's init callback.
        VivoUnionSDK.initSdk(application,IDDefine.ADAPPID,false);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key code opens the exit confirmation; returning false reports the event as not
        // handled.
        vExit();
        return false;
    }
    public void vExit(){
        // Confirming finishes mActivity; cancelling leaves the app running.
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                mActivity.finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
