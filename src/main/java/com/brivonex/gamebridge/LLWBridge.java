/*
 * Routes numeric game events to LLWGameEvent and sends results back to the game as JavaScript.
 * Every gameEvent overload ends in gameEvent(int, String), which maps the code to a method name
 * through LLWEventDefine and calls that method reflectively with the Context stored by init, so
 * init must run first.
 */
package com.brivonex.gamebridge;

import android.content.Context;
import android.util.Log;

import com.brivonex.define.LLWEventDefine;

import java.lang.reflect.Method;

import layaair.game.browser.ConchJNI;

public class LLWBridge {

    private static Context mContext;
    public static void init(Context context){
        mContext = context;
    }

    public static void gameEvent(int event){
        gameEvent(event, "");
    }
    /**
     * Doubles are truncated toward zero, so 4.9 becomes event 4.
     */
    public static void gameEvent(double event) { gameEvent((int)event, ""); }
    public static void gameEvent(double event, String data) { gameEvent((int)event, data); }
    public static void gameEvent(String event){
        gameEvent(Integer.parseInt(event), "");
    }
    public static void gameEvent(String event, String data){
        gameEvent(Integer.parseInt(event), data);
    }
    public static void gameEvent(int event, String data) {

        String methodName = LLWEventDefine.getMethodName(event);
        if( methodName != null ) {
            try {
                String className = "com.brivonex.gamebridge.LLWGameEvent";
                Class<?> clazz = Class.forName(className);

                Method m1 = clazz.getMethod("getInstance");
                Object instance = m1.invoke(clazz);

                Method m2 = clazz.getMethod(methodName, Context.class, String.class);
                m2.invoke(instance, mContext, data);
            } catch (Exception e) {
                Log.d("ricardo", "gameevent error " + e);
                e.printStackTrace();
            }
        }
    }
    public static void onGameEvent(int event, String data){
        // data is spliced in unchanged, so it must already be a JavaScript expression: event 7
        // with {"ret":0} runs onGameEvent(7,{"ret":0}).
        ConchJNI.RunJS("onGameEvent("+event+","+data+")");
    }
}
