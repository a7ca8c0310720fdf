/*
 * Launches the app the way the launcher would: resolves the launch intent to its activity, runs
 * the splash for its ad time, then resolves and starts the intent the splash started. It prints
 * the main screen's buttons, engine views and the scripts sent to the game, then checks the screen
 * type and counts.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start, as Android runs it; the README's start command runs this and prints the screen. */
public class LaunchTest extends AppTestCase {

    private Activity launch(Intent intent) throws Exception {
        // Resolving through the package manager follows the manifest, so the test starts whatever
        // activity the intent maps to rather than a fixed class.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launcherShowsSplashThenMainScreenWithButtons() throws Exception {
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Running the looper for the splash ad's show time must finish the splash and leave the
        // main intent started.
        idle(VivoSplashAd.SHOW_MILLIS);
        assertTrue(splash.isFinishing());
        Activity main = launch(shadowOf(app).getNextStartedActivity());
        idle(0);

        List<Button> buttons = new ArrayList<>();
        List<View> engine = new ArrayList<>();
        collect(main.getWindow().getDecorView(), buttons, engine);
        System.out.println("Main screen: " + main.getClass().getName());
        for (Button button : buttons) {
            System.out.println("  button: " + button.getText());
        }
        for (View view : engine) {
            System.out.println("  view: " + view.getContentDescription());
        }
        for (String script : sentToGame()) {
            System.out.println("  sent to the game: " + script);
        }
        assertTrue(main instanceof MainActivity);
        assertEquals(13, buttons.size());
        assertEquals(1, engine.size());
    }

    /**
     * Walks the view tree depth first; a Button is counted only as a button, and any other view
     * whose content description starts with LayaAir counts as an engine view.
     */
    private static void collect(View view, List<Button> buttons, List<View> engine) {
        if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view.getContentDescription() != null && view.getContentDescription().toString().startsWith("LayaAir")) {
            engine.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons, engine);
            }
        }
    }
}
