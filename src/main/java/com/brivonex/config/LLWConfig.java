/*
 * Holds the build's SDK lists and game identity in public static fields. They are written through
 * setters on the singleton from getInstance and read directly, as in LLWConfig.Ads. Until the
 * setters run every list is empty, so SDKMgr would call nothing.
 */
package com.brivonex.config;

/**
 * The settings that Config reads from the commonlib section of llwconfig.json: which SDKs the
 * build has, by the name of their package under com.brivonex, and the game's identity.
 */
public class LLWConfig {

    private static LLWConfig _instance = null;

    public static String[] Ads = new String[0];
    public static String[] Analytics = new String[0];
    public static String[] Accounts = new String[0];
    public static String[] Markets = new String[0];
    public static String[] Others = new String[0];

    public static String CHANNELID = "";
    public static int GAMEID = 0;
    public static int VERSION = 0;
    public static int PLATTYPE = 0;
    public static boolean GuestLogin = false;

    public static LLWConfig getInstance(){
        if( _instance == null){
            _instance = new LLWConfig();
        }
        return _instance;
    }

    /**
     * Keeps the array it is given rather than a copy, so later changes to that array show through
     * here.
     */
    public void setAds(String[] ads){
        Ads = ads;
    }
    public void setAnalytics(String[] analytics){
        Analytics = analytics;
    }
    public void setAccounts(String[] accounts){
        Accounts = accounts;
    }
    public void setMarkets(String[] markets){
        Markets = markets;
    }
    public void setOthers(String[] others){
        Others = others;
    }
    public void setCHANNELID(String channelId){
        CHANNELID = channelId;
    }
    public void setGAMEID(int gameId){
        GAMEID = gameId;
    }
    public void setVERSION(int version){
        VERSION = version;
    }
    public void setPLATTYPE(int platType){
        PLATTYPE = platType;
    }
    public void setGuestLogin(boolean guestLogin){
        GuestLogin = guestLogin;
    }
}
