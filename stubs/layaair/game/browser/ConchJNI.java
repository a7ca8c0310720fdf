// Stand-in for the LayaAir engine's JNI bridge (the engine is not part of this build).
// RunJS would run the script in the game; here it is written to the log under the tag "ConchJNI".
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static final String TAG = "ConchJNI";

    public static void RunJS(String script) {
        Log.i(TAG, script);
    }
}
