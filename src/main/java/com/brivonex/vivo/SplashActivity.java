/*
 * Shows a splash ad at launch, then opens the main screen and finishes. The ad callbacks and this
 * activity's pause and resume decide when that happens. A click sets clicked, which hands
 * navigation to a delayed check or to onResume once the user comes back from the ad.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class SplashActivity extends Activity implements SplashAdListener {
    private static final String TAG = "luck";

    // 开屏广告
    protected VivoSplashAd vivoSplashAd;
    private FrameLayout mRoot;
    /**
     * Once true, dismissing the ad no longer navigates; the click path does it instead.
     */
    public boolean clicked = false;
    public boolean paused = false;

    private int mStartedCount = 0;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mRoot = findViewById(R.id.root);
        SplashAdParams.Builder builder = new SplashAdParams.Builder(IDDefine.SplashID);
        builder.setFetchTimeout(4000);
        builder.setAppTitle("2048碰碰乐");
        builder.setAppDesc("2048碰碰乐");
        BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com?i=12","test");
        builder.setBackUrlInfo(backUrlInfo);
        builder.setSplashOrientation(1);
        vivoSplashAd = new VivoSplashAd(this, this, builder.build());
        vivoSplashAd.loadAd();
    }

    @Override
    public void onADDismissed() {
        Log.d(TAG, "onADDismissed: 广告消失");
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        String msg = adError.getADID()+"---"+adError.getErrorCode()+"---"+adError.getErrorMsg();
        Log.d(TAG, "onNoAD: 没有广告"+msg);
        goToMainActivity();
    }

    @Override
    public void onADPresent() {
        Log.d(TAG, "onADPresent: 广告展示");
    }

    @Override
    public void onADClicked() {
        Log.d(TAG, "onADClicked: 广告被点击");
        clicked = true;
        // If the activity is still not paused 200 ms after a click, nothing opened over it, so
        // navigation happens now; otherwise onResume does it when the user returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    goToMainActivity();
                }
            }
        }, 200);
    }

    private void next() {
        if (!clicked) {
            goToMainActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStartedCount++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (clicked) {
            goToMainActivity();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back and home are consumed, so the splash cannot be left before the ad flow ends.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToMainActivity() {
        Log.d(TAG, "goToMainActivity: ");
        // An implicit intent whose action is the package name, so the target activity must declare
        // that action in its intent filter.
        startActivity(new Intent().setAction(getPackageName()));
        if(vivoSplashAd != null) {
            vivoSplashAd.close();
        }

        // Finishing takes the splash off the back stack.
        finish();
    }
}
