/*
 * Callback for SDK results: a code with JSON, or an error message.
 */
package com.brivonex.commonlib;

import org.json.JSONObject;

/**
 * How an SDK answers the game's side.
 */
public class LLWApi {

    public interface LLWCallback {
        void onFinished(int ret, JSONObject response);

        void onError(String msg);
    }
}
