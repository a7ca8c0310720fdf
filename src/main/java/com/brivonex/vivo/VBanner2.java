/*
 * Reuses VBanner through a subclass whose only change is the position id hook, with thin wrappers
 * under names ending in 2.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivonex.commonlib.LLWApi;

/**
 * The second banner: VBanner's behaviour on its own container and position id.
 */
public class VBanner2 extends VBanner {

    /**
     * Its own field, so VBanner2.getInstance always yields a VBanner2 instance.
     */
    private static VBanner2 _instance = null;

    public static VBanner2 getInstance() {
        if (_instance == null) {
            _instance = new VBanner2();
        }
        return _instance;
    }

    @Override
    protected String bannerId() {
        return IDDefine.BANNERID2;
    }

    public void loadBanner2(ViewGroup container, Activity activity, String id) {
        loadBanner(container, activity, id);
    }

    public void showBanner2(LLWApi.LLWCallback callback, ViewGroup container, Activity activity, String id) {
        showBanner(callback, container, activity, id);
    }

    public void hideBanner2() {
        hideBanner();
    }
}
