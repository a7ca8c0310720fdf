// Stand-in for AndroidX Core's ActivityCompat (not served here): hands on to the framework.
package androidx.core.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Below API 23, AndroidX delivers the result itself; this stub always calls
     * Activity.requestPermissions, which exists only from API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
