/*
 * Keeps the verification server's base address in a static field that the singleton's setter
 * rewrites.
 */
package com.brivonex.identity;

/**
 * Where the real-name verification server is, filled by Config from the identity section of
 * llwconfig.json through set<Key>.
 */
public class IDDefine {

    private static IDDefine _instance = null;

    /**
     * Stays at this default until setBaseURL runs.
     */
    public static String BaseURL = "https://api.example";

    public static IDDefine getInstance(){
        if( _instance == null){
            _instance = new IDDefine();
        }
        return _instance;
    }

    public void setBaseURL(String value){
        BaseURL = value;
    }
}
