/*
 * Declares the lifecycle hooks each SDK offers: appOnCreate at process start, init with a context,
 * then the activity callbacks.
 */
package com.brivonex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;

/**
 * The start and lifecycle calls that SDKMgr hands to every SDK.
 */
public interface BaseSDK {
    void appOnCreate(Application application);

    void init(Context context);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    /**
     * SDKMgr looks this method up with int.class, so keyCode must stay a primitive int.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
