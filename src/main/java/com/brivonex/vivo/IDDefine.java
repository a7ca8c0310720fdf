/*
 * Holds vivo's media, app and ad position ids in static fields that the ad classes read when they
 * build a request. VInter reads InterID, VInterVideo InterVideoID, VIncentiveVideo VideoID,
 * VNative NativeID and VBanner2 BANNERID2.
 */
package com.brivonex.vivo;

/**
 * vivo's ids, filled by Config from the vivo section of llwconfig.json through set<Key>.
 */
public class IDDefine {

    private static IDDefine _instance = null;

    public static String MediaID = "";
    public static String ADAPPID = "";
    public static String SplashID = "";
    public static String BANNERID = "";
    public static String BANNERID2 = "";
    public static String NativeID = "";
    public static String InterID = "";
    public static String InterVideoID = "";
    public static String VideoID = "";

    public static IDDefine getInstance(){
        if( _instance == null){
            _instance = new IDDefine();
        }
        return _instance;
    }

    /**
     * Each setter replaces its field. Since the ad classes read the field on every load, a new
     * value applies from the next load.
     */
    public void setMediaID(String value){
        MediaID = value;
    }

    public void setADAPPID(String value){
        ADAPPID = value;
    }

    public void setSplashID(String value){
        SplashID = value;
    }

    public void setBANNERID(String value){
        BANNERID = value;
    }

    public void setBANNERID2(String value){
        BANNERID2 = value;
    }

    public void setNativeID(String value){
        NativeID = value;
    }

    public void setInterID(String value){
        InterID = value;
    }

    public void setInterVideoID(String value){
        InterVideoID = value;
    }

    public void setVideoID(String value){
        VideoID = value;
    }
}
