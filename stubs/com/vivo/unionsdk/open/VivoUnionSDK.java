// Stand-in for the vivo union SDK (a sign-in service, not rebuilt here). login is answered, once
// the account callback is registered, with a local account: the openId comes from the device's
// ANDROID_ID, and each login gets a fresh token. exit asks the player to confirm or cancel.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class VivoUnionSDK {
    private static String sAppId;
    private static boolean sLoginPending;

    public static void initSdk(Context context, String appId, boolean debug) {
        sAppId = appId;
        Log.i("VivoUnionSDK", "initSdk " + appId);
    }

    public static void login(Activity activity) {
        sLoginPending = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        if (!sLoginPending) {
            return;
        }
        sLoginPending = false;
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = UUID.nameUUIDFromBytes((sAppId + ":" + androidId).getBytes()).toString().replace("-", "");
        String token = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onVivoAccountLogin("vivo_" + openId.substring(0, 8), openId, token));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .setCancelable(false)
                .show();
    }
}
