// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): what every ad type of the
// stand-in shares. A request is answered on the main looper: it fails when its position id is
// empty, as the real SDK does, and otherwise fills with a plain coloured placeholder view.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class StandInAd {
    public static final int ERROR_NO_POSITION_ID = 40210;
    protected final Activity mActivity;
    protected final String mPositionId;
    protected boolean mFilled;
    private boolean mDestroyed;

    protected StandInAd(Activity activity, String positionId) {
        mActivity = activity;
        mPositionId = positionId;
    }

    public void loadAd() {
        main().post(() -> {
            if (mDestroyed) {
                return;
            }
            if (TextUtils.isEmpty(mPositionId)) {
                onFailed(new VivoAdError(ERROR_NO_POSITION_ID, "position id is empty"));
            } else {
                mFilled = true;
                onFilled();
            }
        });
    }

    /** Releases the ad; an answer to a request still on its way is dropped. */
    public void destroy() {
        mDestroyed = true;
    }

    protected static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    protected abstract void onFilled();

    protected abstract void onFailed(VivoAdError error);

    /** Shows a full-screen ad over the activity until it is dismissed; it can be shown once. */
    protected void showOver(Activity activity, String word, int colour, Runnable onClick, Runnable onClose) {
        mFilled = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder(word, colour, v -> onClick.run()));
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }

    /** A solid placeholder in the given colour, with a word on it; a click on it reports a click. */
    protected TextView placeholder(String word, int colour, View.OnClickListener onClick) {
        TextView view = new TextView(mActivity);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setOnClickListener(onClick);
        return view;
    }
}
