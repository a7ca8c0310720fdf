/*
 * A plain dialog subclass that only passes its context on to the platform Dialog.
 */
package demo;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that may cover the game while it loads.
 */
public class SplashDialog extends Dialog {
    public SplashDialog(Context context) {
        super(context);
    }
}
