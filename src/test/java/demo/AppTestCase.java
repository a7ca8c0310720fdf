/*
 * Base for the Robolectric tests: before each test it clears the _instance field of every listed
 * singleton by reflection, resets two static flags and reloads the game config, so each test sees
 * the app as if freshly started. Helpers start the main activity, advance the main looper by
 * emulated time, and read what was sent to the game from the log entries under ConchJNI.TAG.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;


import com.brivonex.config.LLWConfig;
import com.brivonex.game.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ConchJNI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's singletons outlive a test here, so each test starts them afresh, as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetSingletons();
        MainActivity.mGameReady = false;
        LLWConfig.GuestLogin = false;
        Config.getInstance().getConfigJson(app);
    }

    /**
     * Each listed class must declare a static _instance field, or Class.forName or
     * getDeclaredField throws and every test fails in setup; a new singleton class must be added
     * here to be reset.
     */
    protected static void resetSingletons() throws Exception {
        for (String name : new String[]{"com.brivonex.gamebridge.LLWGameEvent", "com.brivonex.base.SDKMgr",
                "com.brivonex.commonlib.ThirdSDK", "com.brivonex.vivo.ThirdSDK", "com.brivonex.vivo.VBanner",
                "com.brivonex.vivo.VBanner2", "com.brivonex.vivo.VNative", "com.brivonex.vivo.VInter",
                "com.brivonex.vivo.VInterVideo", "com.brivonex.vivo.VIncentiveVideo", "com.brivonex.identity.ThirdSDK"}) {
            Field f = Class.forName(name).getDeclaredField("_instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    protected void grantPhoneState() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    protected MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Runs every task due within the given emulated time; 0 runs only what is due now.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What reached the game through ConchJNI.RunJS, in order. */
    protected static List<String> sentToGame() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ConchJNI.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The data of the last onGameEvent(code, data) sent to the game, or null when none was. */
    protected static String reply(int code) {
        // Keeps the last match while scanning and strips the prefix and the closing parenthesis:
        // onGameEvent(5,abc) gives abc.
        String prefix = "onGameEvent(" + code + ",";
        String found = null;
        for (String script : sentToGame()) {
            found = script.startsWith(prefix) ? script.substring(prefix.length(), script.length() - 1) : found;
        }
        return found;
    }
}
