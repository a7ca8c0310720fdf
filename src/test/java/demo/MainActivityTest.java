/*
 * Robolectric tests of how MainActivity handles launch and input: the no-network prompt and both
 * its answers, how the phone-state permission result starts the market SDKs and guest login, the
 * double-back exit, the share report and getDeviceId. Tests set static configuration (LLWConfig
 * fields, IDDefine.isUnion) before startMain. They also read the static call list of
 * com.brivonex.probe.ThirdSDK, which they clear first because it outlives each test.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brivonex.commonlib.IDDefine;
import com.brivonex.commonlib.ThirdSDK;
import com.brivonex.config.LLWConfig;
import com.selnevel.game.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    /**
     * Launches with no active network so the connection prompt appears, and checks its title. It
     * then restores the saved network so that the steps after the prompt run online. The prompt is
     * left open for the caller to answer.
     */
    private MainActivity startOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = startMain();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(cm).setActiveNetworkInfo(online);
        return activity;
    }

    /**
     * Clicks a button of the newest alert dialog, then calls idle(0) before the caller checks the
     * outcome.
     */
    private static void answerPrompt(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    @Test
    public void noNetworkPromptsAndSettingsThenStartTheGame() {
        MainActivity activity = startOffline();
        answerPrompt(DialogInterface.BUTTON_POSITIVE);
        // Accepting opens the wireless settings screen for a result. Returning RESULT_OK from it
        // must then set up the game views: a click listener on btnBanner and one child in
        // banner2_container.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle(0);
        assertTrue(activity.findViewById(R.id.btnBanner).hasOnClickListeners());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner2_container)).getChildCount());
    }

    @Test
    public void decliningTheNetworkPromptFinishes() {
        MainActivity activity = startOffline();
        answerPrompt(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionResultStartsMarketsAndGuestLogin() {
        LLWConfig.Markets = new String[]{"probe"};
        LLWConfig.GuestLogin = true;
        com.brivonex.probe.ThirdSDK.calls.clear();
        MainActivity activity = startMain();
        // Before any permission result, only the request has happened: user info is still "{}" and
        // the probe has recorded no calls.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        assertEquals("{}", ThirdSDK.getInstance().getUserInfo());
        assertTrue(com.brivonex.probe.ThirdSDK.calls.isEmpty());

        // Even a denied result starts guest login (an openid appears) and calls init at once; the
        // two reports arrive only after idle(3000).
        activity.onRequestPermissionsResult(MainActivity.PERMISSIONREQUESTCODE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ThirdSDK.getInstance().getUserInfo().contains("openid"));
        assertEquals(Arrays.asList("init"), com.brivonex.probe.ThirdSDK.calls);
        idle(3000);
        assertEquals(Arrays.asList("init", "reportRegister", "reportActive"), com.brivonex.probe.ThirdSDK.calls);
    }

    @Test
    public void interruptedPermissionRequestStillStartsGuestLogin() {
        LLWConfig.GuestLogin = true;
        // Empty arrays, as an interrupted request delivers, must still start guest login.
        startMain().onRequestPermissionsResult(MainActivity.PERMISSIONREQUESTCODE, new String[0], new int[0]);
        assertTrue(ThirdSDK.getInstance().getUserInfo().contains("openid"));
    }

    @Test
    public void grantedPermissionStartsThemAtOnce() {
        LLWConfig.Markets = new String[]{"probe"};
        LLWConfig.GuestLogin = true;
        com.brivonex.probe.ThirdSDK.calls.clear();
        // The permission is granted before launch, so startMain alone logs in and calls init, with
        // no result callback.
        grantPhoneState();
        startMain();
        assertTrue(ThirdSDK.getInstance().getUserInfo().contains("openid"));
        assertEquals(Arrays.asList("init"), com.brivonex.probe.ThirdSDK.calls);
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsWhenNotUnion() throws Exception {
        MainActivity activity = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The flag is static and shared, so the finally block puts it back to true even if an
        // assertion fails.
        IDDefine.isUnion = false;
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
            // 2100 ms passes the two-second window, so the next press counts as a first press
            // again (a second toast and no finish). The third press, inside the window, finishes
            // the activity.
            Thread.sleep(2100);
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertFalse(activity.isFinishing());
            assertEquals(2, ShadowToast.shownToastCount());
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(activity.isFinishing());
        } finally {
            IDDefine.isUnion = true;
        }
    }

    @Test
    public void shareReportsPageOthers() {
        LLWConfig.Analytics = new String[]{"probe"};
        MainActivity activity = startMain();
        // Cleared after startMain so that only the reports from the share click are compared.
        com.brivonex.probe.ThirdSDK.calls.clear();
        activity.findViewById(R.id.btnShare).performClick();
        idle(0);
        assertEquals(Arrays.asList("doReport {\"eventId\":\"page_others\"}"), com.brivonex.probe.ThirdSDK.calls);
    }

    @Test
    public void getDeviceIdReturnsTheIdItRead() {
        MainActivity activity = startMain();
        // Empty without the permission; once it is granted, the id set on the shadow telephony
        // manager comes back unchanged.
        assertEquals("", activity.getDeviceId(activity));
        grantPhoneState();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        assertEquals("861234567890123", activity.getDeviceId(activity));
    }
}
