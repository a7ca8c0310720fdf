/*
 * Loads the llwconfig.json asset and spreads its sections over the app's SDK settings.
 * getConfigJson parses the asset once and hands each named section to its setter. The commonlib
 * section is copied field by field into the LLWConfig singleton, while the other handled sections
 * go through setValue. setValue calls set<Key>(String) on a per-SDK IDDefine singleton, which
 * getSDKClass and invoke find by reflection. An absent section reaches its setter as null and is
 * skipped, and a failing reflective call is logged without stopping the remaining keys.
 */
package com.brivonex.game;

import android.content.Context;
import android.util.Log;

import com.brivonex.config.LLWConfig;
import com.brivonex.utils.AppUtils;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {

    private static String TAG = "ricardo";
    private static Config _instance = null;
    public static Config getInstance(){
        if( _instance == null){
            _instance = new Config();
        }
        return _instance;
    }

    /**
     * Reads the asset text through AppUtils and parses it as one JSON object. Only that parse can
     * throw here, so on failure the stack trace is printed, no setter runs, and earlier settings
     * stay as they were.
     */
    public void getConfigJson(Context context){
        AppUtils appUtil = AppUtils.getInstance();
        String result = appUtil.getAssetText(context, "llwconfig.json");

        try {
            JSONObject llwconfigObject = new JSONObject(result);
            // optJSONObject returns null when a key is missing or holds something other than an
            // object, and every setter below treats null as nothing to apply.
            JSONObject commonLibObject = llwconfigObject.optJSONObject("commonlib");
            JSONObject umengObject = llwconfigObject.optJSONObject("umeng");
            JSONObject wechatObject = llwconfigObject.optJSONObject("wechat");
            JSONObject toponObject = llwconfigObject.optJSONObject("topon");
            JSONObject toutiaoObject = llwconfigObject.optJSONObject("toutiao");
            JSONObject ttmarketObject = llwconfigObject.optJSONObject("ttmarket");
            JSONObject gdtObject = llwconfigObject.optJSONObject("gdt");
            JSONObject oppoObject = llwconfigObject.optJSONObject("oppo");
            JSONObject buglyObject = llwconfigObject.optJSONObject("bugly");
            JSONObject ksmarketObject = llwconfigObject.optJSONObject("ksmarket");
            JSONObject trackingiosdkObject = llwconfigObject.optJSONObject("trackingiosdk");
            JSONObject vivoObject = llwconfigObject.optJSONObject("vivo");
            JSONObject identityObject = llwconfigObject.optJSONObject("identity");

            setCommonLibConfig(commonLibObject);
            setUmengConfig(umengObject);
            setWechatConfig(wechatObject);
            setToponConfig(toponObject);
            setToutiaoConfig(toutiaoObject);
            setTtmarketConfig(ttmarketObject);
            setGdtConfig(gdtObject);
            setOppoConfig(oppoObject);
            setBuglyConfig(buglyObject);
            setKsmarketConfig(ksmarketObject);
            setTrackingioConfig(trackingiosdkObject);
            setVivoConfig(vivoObject);
            setIdentityConfig(identityObject);


        } catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the five name lists and the scalar settings of the commonlib section into LLWConfig.
     * A missing section changes nothing, and a missing list is stored as an empty one.
     */
    public void setCommonLibConfig(JSONObject configObj){
        if (configObj == null) {
            return;
        }
        try {
            int i = 0;
            // Each element is stored in its toString form, so a number 3 in the list becomes the
            // string "3".
            JSONArray array = optArray(configObj, "Ads");
            String[] ads = new String[array.length()];
            for (i = 0; i < array.length(); i++) {
                String value = array.get(i).toString();
                ads[i] = value;
            }

            LLWConfig.getInstance().setAds(ads);

            array = optArray(configObj, "Analytics");
            String[] Analytics = new String[array.length()];
            for (i = 0; i < array.length(); i++) {
                String value = array.get(i).toString();
                Analytics[i] = value;
            }
            LLWConfig.getInstance().setAnalytics(Analytics);

            array = optArray(configObj, "Accounts");
            String[] Accounts = new String[array.length()];
            for (i = 0; i < array.length(); i++) {
                String value = array.get(i).toString();
                Accounts[i] = value;
            }
            LLWConfig.getInstance().setAccounts(Accounts);

            array = optArray(configObj, "Markets");
            String[] Markets = new String[array.length()];
            for (i = 0; i < array.length(); i++) {
                String value = array.get(i).toString();
                Markets[i] = value;
            }
            LLWConfig.getInstance().setMarkets(Markets);

            array = optArray(configObj, "Others");
            String[] Others = new String[array.length()];
            for (i = 0; i < array.length(); i++) {
                String value = array.get(i).toString();
                Others[i] = value;
            }
            LLWConfig.getInstance().setOthers(Others);

            // Missing scalars fall back to the org.json defaults: an empty string for CHANNELID
            // and 0 for the three int fields. optInt also coerces a numeric string, so "12"
            // becomes 12.
            String CHANNELID = configObj.optString("CHANNELID");
            LLWConfig.getInstance().setCHANNELID(CHANNELID);

            int GAMEID = configObj.optInt("GAMEID");
            LLWConfig.getInstance().setGAMEID(GAMEID);

            int VERSION = configObj.optInt("VERSION");
            LLWConfig.getInstance().setVERSION(VERSION);

            int PLATTYPE = configObj.optInt("PLATTYPE");
            LLWConfig.getInstance().setPLATTYPE(PLATTYPE);

            // Only a true value is written, so a false or missing GuestLogin leaves whatever
            // LLWConfig already holds.
            boolean guestLogin = configObj.optBoolean("GuestLogin");
            if( guestLogin == true) {
                LLWConfig.getInstance().setGuestLogin(guestLogin);
            }

        }catch ( JSONException e){
            e.printStackTrace();
        }
    }

    // A list that is missing, or not a list, reads as an empty one.
    private static JSONArray optArray(JSONObject configObj, String name){
        JSONArray array = configObj.optJSONArray(name);
        return array != null ? array : new JSONArray();
    }

    /**
     * Each non-empty section setter passes setValue the same key that getConfigJson used to read
     * the section, and that key also names the package of the IDDefine class that receives the
     * values.
     */
    public void setUmengConfig(JSONObject configObj){
        setValue(configObj, "umeng");
    }
    public void setWechatConfig(JSONObject configObj){
        setValue(configObj, "wechat");
    }
    public void setToponConfig(JSONObject configObj){
        setValue(configObj, "topon");
    }
    public void setToutiaoConfig(JSONObject configObj){
    }
    public void setTtmarketConfig(JSONObject configObj){
    }
    public void setGdtConfig(JSONObject configObj){
    }
    public void setOppoConfig(JSONObject configObj){

    }
    public void setBuglyConfig(JSONObject configObj){
        setValue(configObj, "bugly");
    }
    public void setKsmarketConfig(JSONObject configObj){
    }
    public void setTrackingioConfig(JSONObject configObj){
        setValue(configObj, "trackingiosdk");
    }
    public void setVivoConfig(JSONObject configObj){
        setValue(configObj, "vivo");
    }

    public void setIdentityConfig(JSONObject configObj){
        setValue(configObj, "identity");
    }

    /**
     * Maps an SDK key to com.brivonex.<sdk>.IDDefine, so "vivo" gives
     * com.brivonex.vivo.IDDefine. Returns null when that class cannot be loaded.
     */
    public Class<?> getSDKClass(String sdk){
        String idsClazzName = String.format("com.brivonex.%s.IDDefine", sdk);
        Class<?> idsClazz = null;
        try {
            // A class that cannot be found makes Class.forName throw; the stack trace is printed
            // and the method returns null.
            idsClazz = Class.forName(idsClazzName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return idsClazz;
    }
    // Passes every key of the config object to the SDK's IDDefine as set<Key>(String); a missing
    // section passes nothing.
    private void setValue(JSONObject configObj, String sdk){
        if (configObj == null) {
            return;
        }
        // Every key is forwarded, including ones with no matching setter. Those fail inside invoke
        // and are logged there, and the loop goes on with the next key.
        Iterator it = configObj.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            // optString turns any JSON value into text, so {"AppId": 123} becomes setAppId("123").
            // The key's case is kept, so it must match the method name that follows "set".
            String value = configObj.optString(key);
            Class[] args={String.class};
            Object[] param={value};
            invoke(sdk, "set" + key, args, param);
        }
    }


    /**
     * Finds the IDDefine class for sdk, gets its singleton through a public static getInstance(),
     * then calls funcName on it. Arguments are used only when args and param are both non-null;
     * when both are null a no-arg method is called, and when only one is null nothing is called.
     * Returns the method's result, or null when the class is missing, the call throws, or the
     * method is void.
     */
    public Object invoke( String sdk, String funcName, Class<?>[] args, Object[] param){
        Object ret = null;
        Class<?> idsClazz=getSDKClass(sdk);
        if( idsClazz == null){
            return ret;
        }
        try {

            Method m1 = idsClazz.getMethod("getInstance");
            // getInstance is static, so Method.invoke ignores the object passed as receiver.
            Object idsInstance = m1.invoke(idsClazz);
            if( args != null && param != null) {
                Method m2 = idsClazz.getMethod(funcName, args);
                ret = m2.invoke(idsInstance, param);
            }else if(args == null && param == null){
                Method m2 = idsClazz.getMethod(funcName);
                ret = m2.invoke(idsInstance);
            }

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }
}
