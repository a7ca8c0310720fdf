/*
 * Records the name of each call, and the data for doReport, in a shared static list that tests
 * clear before use and compare afterwards; getInstance always returns the one instance.
 */
package com.brivonex.probe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A test SDK, named "probe" in LLWConfig, that records what the app hands it. */
public class ThirdSDK {
    /**
     * Static, so entries stay across tests until cleared.
     */
    public static final List<String> calls = new ArrayList<>();
    private static final ThirdSDK INSTANCE = new ThirdSDK();

    public static ThirdSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        calls.add("init");
    }

    public void reportRegister() {
        calls.add("reportRegister");
    }

    public void reportActive() {
        calls.add("reportActive");
    }

    public void reportPay() {
        calls.add("reportPay");
    }

    public void doReport(String data) {
        calls.add("doReport " + data);
    }
}
