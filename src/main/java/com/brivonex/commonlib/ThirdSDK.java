/*
 * Keeps one guest account in memory. init builds it from AppUtils' install UUID, device id and
 * OAID, and getUserInfo serialises it for SDKMgr.doLogin.
 */
package com.brivonex.commonlib;

import android.content.Context;

import com.brivonex.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guest account: a local account for this install, without any sign-in service.
 */
public class ThirdSDK {

    private static ThirdSDK _instance = null;
    private JSONObject mUserInfo = new JSONObject();

    public static ThirdSDK getInstance(){
        if( _instance == null){
            _instance = new ThirdSDK();
        }
        return _instance;
    }

    /**
     * Guest login: the openid is the install's UUID.
     */
    public void init(Context context){
        AppUtils appUtils = AppUtils.getInstance();
        // Built in a fresh object and swapped in at the end, so each init replaces all fields at
        // once.
        JSONObject userInfo = new JSONObject();
        try {
            // The openid stays the same across launches because getUUID keeps it in
            // SharedPreferences.
            userInfo.put("openid", appUtils.getUUID(context));
            userInfo.put("imei", appUtils.getImei(context));
            userInfo.put("oaid", appUtils.getOAID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUserInfo = userInfo;
    }

    /**
     * The guest account as JSON text, "{}" before login.
     */
    public String getUserInfo(){
        return mUserInfo.toString();
    }
}
