// Stand-in for AndroidX AppCompat's AlertDialog (not served here): hands on to the framework's.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

/**
 * Unlike AndroidX's AlertDialog, which extends AppCompatDialog, this stub extends the framework
 * AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;
        private final int mTheme;
        private View mView;

        public Builder(Context context, int themeResId) {
            mContext = context;
            mTheme = themeResId;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext, mTheme);
            dialog.setView(mView);
            return dialog;
        }
    }
}
