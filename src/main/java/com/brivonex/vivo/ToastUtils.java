/*
 * Shows short toasts through a singleton that keeps the last Context it was given.
 */
package com.brivonex.vivo;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static ToastUtils _instance = null;
    private Context mContext;

    public static ToastUtils getInstance(Context context){
        if( _instance == null){
            _instance = new ToastUtils();
        }
        // Overwritten on every getInstance call, so the toast uses the latest context.
        _instance.mContext = context;
        return _instance;
    }

    public void showShortToast(String msg){
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
