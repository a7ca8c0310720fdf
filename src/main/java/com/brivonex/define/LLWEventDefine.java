/*
 * Fixes the numeric event protocol between the game and the native side, and maps each inbound
 * code to the name of the method that handles it. getMethodName is a plain switch: a code outside
 * 1 to 27 gives null, as does every reply code. These numbers are the wire values, so changing one
 * breaks the other side even when both constants here still agree.
 */
package com.brivonex.define;

/**
 * Event codes shared with the game. Codes below 100 go from the game to the native side, where
 * LLWBridge calls the LLWGameEvent handler that getMethodName names; codes from 101 on are the
 * replies sent back through LLWBridge.onGameEvent.
 */
public class LLWEventDefine {

    /**
     * Inbound codes run from 1 to 27 with no gaps, and each one has a case in getMethodName.
     */
    public static final int DOLOGIN = 1;
    public static final int DOPAY = 2;
    public static final int DOSHOWBANNER = 3;
    public static final int DOHIDEBANNER = 4;
    public static final int DOSHOWINTER = 5;
    public static final int DOSHOWVIDEO = 6;
    public static final int DOSHOWNATIVE = 7;
    public static final int DOHIDENATIVE = 8;
    public static final int DORESPONSENATIVE = 9;
    public static final int DOSHOWSPLASH = 10;
    public static final int DOSHOWFULLSCREEN = 11;
    public static final int DOSHARE = 12;
    public static final int DOREPORT = 13;
    public static final int DOREPORTWITHKEY = 14;
    public static final int DOBINDWECHAT = 15;
    public static final int DOGETIDFA = 16;
    public static final int DOGETUSERINFO = 17;
    public static final int DOINITGAMEINFO = 18;
    public static final int DOREPORTGAMEENTER = 19;
    public static final int DOVIBRATESHORT = 20;
    public static final int DOCLICKURL = 21;
    public static final int GAMEREADY = 22;
    public static final int DOSHOWVIDEOINDEX = 23;
    public static final int DOSDKLOGIN = 24;
    public static final int SHOWDIALOG = 25;
    public static final int DOSHOWBANNER2 = 26;
    public static final int DOHIDEBANNER2 = 27;

    /**
     * Reply codes run from 101 to 115. getMethodName has no case for them, so passing one there
     * gives null.
     */
    public static final int ONLOGINRET = 101;
    public static final int ONPAYRET = 102;
    public static final int ONVIDEORET = 103;
    public static final int ONFULLSCREENRET = 104;
    public static final int ONNATIVERET = 105;
    public static final int ONBINDWECHAT = 106;
    public static final int ONIDFAINFO = 107;
    public static final int ONGETUSERINFO = 108;
    public static final int ONINITGAMEINFO = 109;
    public static final int ONPAUSE = 110;
    public static final int ONRESUME = 111;
    public static final int ONBANNER1 = 112;
    public static final int ONBANNER2 = 113;
    public static final int ONSDKLOGINRET = 114;
    public static final int ONSHOWDIALOGRET = 115;

    /**
     * The LLWGameEvent handler for a game event, or null for a code that has none.
     */
    public static String getMethodName(int event){
        // Examples: 6 gives "showVideo", 23 gives "showVideoIndex", 22 gives "onGameReady", and
        // 101 or 0 gives null. The strings are looked up as method names, so renaming a handler
        // means changing its string here too.
        switch (event) {
            case DOLOGIN: return "doLogin";
            case DOPAY: return "doPay";
            case DOSHOWBANNER: return "showBanner";
            case DOHIDEBANNER: return "hideBanner";
            case DOSHOWINTER: return "showInter";
            case DOSHOWVIDEO: return "showVideo";
            case DOSHOWNATIVE: return "showNative";
            case DOHIDENATIVE: return "hideNative";
            case DORESPONSENATIVE: return "responseNative";
            case DOSHOWSPLASH: return "showSplash";
            case DOSHOWFULLSCREEN: return "showFullScreen";
            case DOSHARE: return "doShare";
            case DOREPORT: return "doReport";
            case DOREPORTWITHKEY: return "doReportWithKey";
            case DOBINDWECHAT: return "doBindWechat";
            case DOGETIDFA: return "doGetIdfa";
            case DOGETUSERINFO: return "doGetUserInfo";
            case DOINITGAMEINFO: return "doInitGameInfo";
            case DOREPORTGAMEENTER: return "doReportGameEnter";
            case DOVIBRATESHORT: return "doVibrateShort";
            case DOCLICKURL: return "doClickUrl";
            case GAMEREADY: return "onGameReady";
            case DOSHOWVIDEOINDEX: return "showVideoIndex";
            case DOSDKLOGIN: return "doSdkLogin";
            case SHOWDIALOG: return "showDialog";
            case DOSHOWBANNER2: return "showBanner2";
            case DOHIDEBANNER2: return "hideBanner2";
            // null lets the caller detect an unknown code without an exception.
            default: return null;
        }
    }
}
