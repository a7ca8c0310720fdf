// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): its start fails without a
// media id and succeeds otherwise.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static VivoAdManager _instance;

    public static VivoAdManager getInstance() {
        if (_instance == null) {
            _instance = new VivoAdManager();
        }
        return _instance;
    }

    public void init(Application application, String mediaId, VInitCallback callback) {
        if (TextUtils.isEmpty(mediaId)) {
            callback.failed(new VivoAdError(40001, "media id is empty"));
            return;
        }
        Log.i("VivoAdManager", "init " + mediaId);
        callback.suceess();
    }
}
