// Stand-in for AndroidX AppCompat (not served here): the framework Activity does the work.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * This stub derives from Activity; AndroidX derives it from FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
