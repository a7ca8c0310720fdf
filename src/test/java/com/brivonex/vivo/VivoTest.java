/*
 * Exercises the ad and account SDK integration on the splash and main screens: splash timing,
 * banners, native ads, interstitials, reward videos with their retry and tap guard, login and the
 * exit prompt. Ads are triggered by main-screen buttons or bridge events, then the main looper is
 * run with idle for exact emulated times, so retry and guard delays can be checked to the
 * millisecond. Results are read from the shown views and dialogs, from log lines counted by tag,
 * and from the replies sent to the game.
 */
package com.brivonex.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brivonex.config.LLWConfig;
import com.brivonex.define.LLWEventDefine;
import com.brivonex.gamebridge.LLWBridge;
import com.brivonex.utils.AppUtils;
import com.selnevel.game.R;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import demo.AppTestCase;
import demo.MainActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class VivoTest extends AppTestCase {

    /** Past the video's 1 s guard, which on the emulated device, just booted, counts from uptime 0. */
    private static final long PAST_GUARD = 1001;

    /**
     * Counts log entries under a tag whose message contains the text, so repeated events such as
     * retries can be counted.
     */
    private static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Returns the first child of an ad container, the ad view; tests click its child 0 as the ad
     * body and its child 1 as the close control.
     */
    private static ViewGroup ad(MainActivity activity, int containerId) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
    }

    // Splash

    private ActivityController<SplashActivity> splash() {
        // Runs the looper once so the splash ad, or the jump to main when there is none, has
        // happened before the test looks.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(0);
        return controller;
    }

    private void assertWentToMain(SplashActivity activity) {
        // The main screen is started by an intent whose action is the package name, and the splash
        // must finish itself.
        assertEquals(app.getPackageName(), shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    /**
     * The splash ad is taken to be the last view added to the content frame.
     */
    private static View splashAd(SplashActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void splashWithoutAdGoesStraightOn() {
        // An empty splash id means no ad, so the splash goes on at once.
        IDDefine.SplashID = "";
        assertWentToMain(splash().get());
    }

    @Test
    public void splashClickGoesOnAfter200msUnlessPaused() {
        // Three cases: a click goes on after 200 ms; a click followed by pause waits for resume
        // and then goes on at once; a pause and resume before the click does not stop the later
        // click from going on.
        SplashActivity activity = splash().get();
        splashAd(activity).performClick();
        idle(200);
        assertWentToMain(activity);

        ActivityController<SplashActivity> controller = splash();
        splashAd(controller.get()).performClick();
        controller.pause();
        idle(200);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        assertWentToMain(controller.get());

        controller = splash();
        controller.pause().resume();
        splashAd(controller.get()).performClick();
        idle(200);
        assertWentToMain(controller.get());
    }

    @Test
    public void splashSwallowsBack() {
        SplashActivity activity = splash().get();
        // Back must be consumed, returning true, and must not finish the splash.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    // App start and initSDK

    @Test
    public void appStartInitialisesTheSdksAndInitSdkPreloads() {
        // The init lines are logged at app start, before any activity, so each SDK is initialised
        // exactly once per application.
        assertEquals(1, count("VivoAdManager", "init media-2048"));
        assertEquals(1, count("VivoUnionSDK", "initSdk app-2048"));
        MainActivity activity = startMain();
        // The second banner container must already hold its ad while hidden, and the native view
        // must be added but gone.
        assertEquals(View.GONE, activity.findViewById(R.id.banner2_container).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner2_container)).getChildCount());
        assertEquals(View.GONE, ((ViewGroup) activity.findViewById(R.id.base_content)).getChildAt(0).getVisibility());
    }

    // Banners and native

    @Test
    public void bannerShowsClicksAndHides() {
        MainActivity activity = startMain();
        click(activity, R.id.btnBanner);
        View container = activity.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The top margin is 88 percent of the screen size value for argument 1, cast down to int:
        // 2000 gives 1760.
        int height = AppUtils.getInstance().getScreenSize(activity, 1);
        assertEquals((int) (height * 0.88), ((RelativeLayout.LayoutParams) container.getLayoutParams()).topMargin);
        ad(activity, R.id.banner_container).getChildAt(0).performClick();
        // Clicking the ad body sends ONBANNER1 with data 1.
        assertEquals("1", reply(LLWEventDefine.ONBANNER1));
        click(activity, R.id.btnHideBanner);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void failedBannerIsRetriedTwiceASecondApart() {
        // An empty banner id makes each load fail; the first retry comes at exactly 1000 ms, shown
        // by 999 ms still counting 1, and the count is 3 after five more seconds.
        IDDefine.BANNERID = "";
        MainActivity activity = startMain();
        click(activity, R.id.btnBanner);
        assertEquals(1, count("luck", "onBannerAdFailed"));
        idle(999);
        assertEquals(1, count("luck", "onBannerAdFailed"));
        idle(1);
        assertEquals(2, count("luck", "onBannerAdFailed"));
        idle(5000);
        assertEquals(3, count("luck", "onBannerAdFailed"));
    }

    @Test
    public void closedBannerIsReloadedAndStaysHidden() {
        MainActivity activity = startMain();
        click(activity, R.id.btnBanner);
        // Clicking the close child hides the container and a new ad view replaces the first, so
        // the next show uses a freshly loaded banner.
        View first = ad(activity, R.id.banner_container);
        ad(activity, R.id.banner_container).getChildAt(1).performClick();
        idle(0);
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
        assertNotSame(first, ad(activity, R.id.banner_container));
    }

    @Test
    public void secondBannerShowsClicksAndHides() {
        MainActivity activity = startMain();
        // The second banner is shown and hidden only through bridge events, and its click reply
        // uses ONBANNER2.
        LLWBridge.gameEvent(LLWEventDefine.DOSHOWBANNER2, "");
        idle(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner2_container).getVisibility());
        ad(activity, R.id.banner2_container).getChildAt(0).performClick();
        assertEquals("1", reply(LLWEventDefine.ONBANNER2));
        LLWBridge.gameEvent(LLWEventDefine.DOHIDEBANNER2, "");
        idle(0);
        assertEquals(View.GONE, activity.findViewById(R.id.banner2_container).getVisibility());
    }

    @Test
    public void nativeShowsAndHides() {
        MainActivity activity = startMain();
        click(activity, R.id.btnNative);
        // The native ad view is the first child of base_content and is the same view through show
        // and hide.
        View nativeAd = ((ViewGroup) activity.findViewById(R.id.base_content)).getChildAt(0);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        LLWBridge.gameEvent(LLWEventDefine.DOHIDENATIVE, "");
        idle(0);
        assertEquals(View.GONE, nativeAd.getVisibility());
    }

    // Full-screen ads

    @Test
    public void interstitialShowsAndTheNextIsLoadedAfterClose() {
        MainActivity activity = startMain();
        // After the first interstitial is dismissed, the next show must use a new dialog loaded
        // after the close.
        click(activity, R.id.btnInter);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();
        idle(0);
        click(activity, R.id.btnInter);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullScreenShowsAnInterstitialVideo() {
        MainActivity activity = startMain();
        // The full-screen button must also show its ad as a dialog.
        click(activity, R.id.btnFull);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardVideoRewardsClosesEarlyAndGuardsFastTaps() throws Exception {
        // The probe SDK is the only market so the report made on reward can be seen; its static
        // call list is cleared because it outlives tests.
        LLWConfig.Markets = new String[]{"probe"};
        com.brivonex.probe.ThirdSDK.calls.clear();
        MainActivity activity = startMain();
        idle(PAST_GUARD);
        click(activity, R.id.btnVideo);
        // Playing the whole PLAY_MILLIS before dismissing earns the reward: ret 1 with the video
        // id, and the probe sees a single reportPay.
        idle(UnifiedVivoRewardVideoAd.PLAY_MILLIS);
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        JSONObject ret = new JSONObject(reply(LLWEventDefine.ONVIDEORET));
        assertEquals(1, ret.getInt("ret"));
        assertEquals("video-2048", ret.getString("AdID"));
        assertEquals(Arrays.asList("reportPay"), com.brivonex.probe.ThirdSDK.calls);

        // The second video is dismissed at once, so ret is 0; a third tap right after falls inside
        // the guard, shows the too-fast toast and must open no new dialog.
        click(activity, R.id.btnVideo);
        Dialog second = ShadowDialog.getLatestDialog();
        second.dismiss();
        idle(0);
        assertEquals(0, new JSONObject(reply(LLWEventDefine.ONVIDEORET)).getInt("ret"));

        click(activity, R.id.btnVideo);
        assertEquals("点击过快，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(second == ShadowDialog.getLatestDialog());
    }

    @Test
    public void videoRetryChainEndsAtMinusOne() throws Exception {
        // With no video id the load fails and is retried; the index event must get one ONVIDEORET
        // in all, the bare -1, while the plain show event answers JSON with ret -1.
        IDDefine.VideoID = "";
        startMain();
        idle(PAST_GUARD);
        LLWBridge.gameEvent(LLWEventDefine.DOSHOWVIDEOINDEX, "");
        idle(0);
        assertEquals(1, sentToGame().stream().filter(s -> s.startsWith("onGameEvent(" + LLWEventDefine.ONVIDEORET + ",")).count());
        assertEquals("-1", reply(LLWEventDefine.ONVIDEORET));
        idle(PAST_GUARD);
        LLWBridge.gameEvent(LLWEventDefine.DOSHOWVIDEO, "");
        assertEquals(-1, new JSONObject(reply(LLWEventDefine.ONVIDEORET)).getInt("ret"));
    }

    // Account and exit

    @Test
    public void vivoLoginAnswersTheAccountAndIds() throws Exception {
        MainActivity activity = startMain();
        // Login answers openid, nickname and three device ids all equal to the UUID; a second
        // login must bring a different authToken.
        LLWBridge.gameEvent(LLWEventDefine.DOSDKLOGIN, "");
        idle(0);
        JSONObject account = new JSONObject(reply(LLWEventDefine.ONSDKLOGINRET));
        assertEquals(AppUtils.getInstance().getUUID(activity), account.getString("oaid"));
        assertEquals(account.getString("oaid"), account.getString("imei"));
        assertEquals(account.getString("imei"), account.getString("idfa"));
        assertFalse(account.getString("openid").isEmpty());
        assertFalse(account.getString("nickname").isEmpty());
        LLWBridge.gameEvent(LLWEventDefine.DOSDKLOGIN, "");
        idle(0);
        assertNotEquals(account.getString("authToken"), new JSONObject(reply(LLWEventDefine.ONSDKLOGINRET)).getString("authToken"));
    }

    @Test
    public void backOpensTheExitPrompt() {
        MainActivity activity = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The negative button keeps the activity running; the positive button on a second prompt
        // finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }
}
