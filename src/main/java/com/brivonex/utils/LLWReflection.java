/*
 * Turns an SDK name into a reflective call on that package's ThirdSDK singleton, so SDKs can be
 * added or dropped by config without this code changing.
 */
package com.brivonex.utils;

import android.util.Log;

/**
 * Calls an SDK by the name of its package under com.brivonex: invoke("vivo", ...) calls the
 * method on com.brivonex.vivo.ThirdSDK.getInstance(), as Config.invoke does for IDDefine.
 */
public class LLWReflection {

    private static String TAG = "ricardo";

    public static Object invoke(String sdk, String funcName){
        return invoke(sdk, funcName, new Class<?>[0], new Object[0]);
    }

    /**
     * A missing class or method, or a call that throws, is logged and gives null.
     */
    public static Object invoke(String sdk, String funcName, Class<?>[] args, Object[] param){
        String className = String.format("com.brivonex.%s.ThirdSDK", sdk);
        try {
            Class<?> clazz = Class.forName(className);
            // getInstance is invoked with a null receiver, so it must be a public static method.
            Object instance = clazz.getMethod("getInstance").invoke(null);
            // A void method also returns null, so null does not tell failure from success.
            return clazz.getMethod(funcName, args).invoke(instance, param);
        } catch (Exception e) {
            Log.w(TAG, "LLWReflection " + className + "." + funcName + " failed", e);
            return null;
        }
    }
}
