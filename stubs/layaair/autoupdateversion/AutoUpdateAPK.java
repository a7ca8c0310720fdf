// Stand-in for the LayaAir update service (not part of this build): it answers at once, in its
// constructor, that nothing needs updating (1).
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        callback.onReceiveValue(1);
    }
}
