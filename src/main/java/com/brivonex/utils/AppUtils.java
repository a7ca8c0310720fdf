/*
 * Gathers device facts for the SDK layer. getDeviceIds combines the three id sources with
 * fallbacks, so the game always gets non-empty values. The OAID, which is empty here, falls back
 * to the per-install UUID from getUUID, and the device id from getImei falls back to that.
 * getScreenSize measures the physical display.
 */
package com.brivonex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asset text and the device's ids and screen size.
 */
public class AppUtils {

    private static AppUtils _instance = null;
    /**
     * No OAID service is in this build, so the OAID stays empty and callers fall back.
     */
    private String mOaid = "";

    public static AppUtils getInstance(){
        if( _instance == null){
            _instance = new AppUtils();
        }
        return _instance;
    }

    /**
     * The text of assets/fileName, or "" when it can't be read.
     */
    public String getAssetText(Context context, String fileName){
        // Bytes are collected before decoding, so a multi-byte UTF-8 character split across two
        // 4096-byte reads is decoded whole. If reading fails midway, the bytes read so far are
        // returned.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream is = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The device id when READ_PHONE_STATE is granted and the system gives it, else "".
     */
    public String getImei(Context context){
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getOAID(){
        return mOaid;
    }

    /**
     * imei, oaid and idfa, with their fallbacks: an empty oaid uses the UUID, and an empty imei
     * uses the resulting oaid. idfa is filled with the imei value.
     */
    public JSONObject getDeviceIds(Context context){
        // Example: no OAID and no permission gives imei, oaid and idfa all equal to the install
        // UUID. When a device id is available, imei and idfa carry it and oaid carries the UUID.
        String oaid = getOAID();
        String imei = getImei(context);
        if (TextUtils.isEmpty(oaid)){
            // 无oaid权限的情况
            oaid = getUUID(context);
        }
        if (TextUtils.isEmpty(imei)){
            imei = oaid;
        }
        JSONObject ids = new JSONObject();
        try {
            ids.putOpt("imei",imei);
            ids.putOpt("oaid",oaid);
            ids.putOpt("idfa",imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * A random id made on first use and kept for the install.
     */
    public String getUUID(Context context){
        // Stored under the key uuid in the private preferences file llwdevice. commit writes
        // synchronously, so the id is on disk before it is returned, and it lasts until the app's
        // data is cleared.
        SharedPreferences sp = context.getSharedPreferences("llwdevice", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /**
     * The whole screen in px: type 0 its width, otherwise its height.
     */
    public int getScreenSize(Activity activity, int type){
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the full display, system bars included, unlike getMetrics.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return type == 0 ? dm.widthPixels : dm.heightPixels;
    }
}
