// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): native express ad events.
package com.vivo.mobilead.unified.nativeexpress;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoNativeExpressAdListener {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdClick(View adView);
}
