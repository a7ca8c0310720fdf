/*
 * Starts the SDK layer at process start, before any activity exists.
 */
package com.brivonex.game;

import android.app.Application;

import com.brivonex.base.SDKMgr;

/**
 * Loads llwconfig.json before anything else runs, then starts the configured SDKs; the splash
 * already needs vivo's ids.
 */
public class LLWApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before appOnCreate, which reads LLWConfig's SDK lists.
        Config.getInstance().getConfigJson(this);
        SDKMgr.getInstance().appOnCreate(this);
    }
}
