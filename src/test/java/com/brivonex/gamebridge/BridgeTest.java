/*
 * Checks the game bridge from the outside: config loading at app start, how event codes in int,
 * double or string form reach their handlers, and the replies each handler sends back to the game.
 * Tests call LLWBridge.gameEvent directly or click main-screen buttons, run the main looper with
 * idle, then read what the game received through reply and sentToGame from AppTestCase. Each test
 * starts with singletons reset and config reloaded by the base class, so state set in one test
 * does not carry into the next.
 */
package com.brivonex.gamebridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.brivonex.config.LLWConfig;
import com.brivonex.define.LLWEventDefine;
import com.brivonex.game.Config;
import com.brivonex.utils.AppUtils;

import demo.AppTestCase;
import demo.MainActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class BridgeTest extends AppTestCase {

    /**
     * Fails with the whole list of scripts sent to the game when no reply with this code exists,
     * so a missing reply shows what did arrive; otherwise it parses the last such reply as JSON.
     */
    private static JSONObject lastReply(int code) throws Exception {
        String found = reply(code);
        assertTrue("no reply " + code + " in " + sentToGame(), found != null);
        return new JSONObject(found);
    }

    @Test
    public void appStartLoadsTheConfig() {
        // These values come from the config the base class loads before each test; the last two
        // asserts expect the SDK-specific id classes to be filled by that same load.
        assertArrayEquals(new String[]{"vivo"}, LLWConfig.Ads);
        assertArrayEquals(new String[]{"identity"}, LLWConfig.Others);
        assertEquals(0, LLWConfig.Markets.length);
        assertEquals("vivo", LLWConfig.CHANNELID);
        assertEquals(2048, LLWConfig.GAMEID);
        assertTrue(LLWConfig.GuestLogin);
        assertEquals("splash-2048", com.brivonex.vivo.IDDefine.SplashID);
        assertEquals("https://api.example", com.brivonex.identity.IDDefine.BaseURL);
    }

    @Test
    public void guestLoginFalseKeepsWhatIsSet() throws Exception {
        // GuestLogin false in the JSON leaves the flag true, so the loader can only switch it on;
        // the numeric market 5 is expected back as the string "5".
        Config.getInstance().setCommonLibConfig(new JSONObject(
                "{\"Ads\":[],\"Analytics\":[],\"Accounts\":[],\"Markets\":[5],\"Others\":[],\"GuestLogin\":false}"));
        assertTrue(LLWConfig.GuestLogin);
        assertArrayEquals(new String[]{"5"}, LLWConfig.Markets);
    }

    @Test
    public void missingSectionsAndListsDoNotStopTheLoad() throws Exception {
        // Null sections are passed first to show the setters accept them; then JSON with no Others
        // key must still yield an empty Others array while CHANNELID is set.
        Config.getInstance().setCommonLibConfig(null);
        Config.getInstance().setVivoConfig(null);
        Config.getInstance().setCommonLibConfig(new JSONObject("{\"Ads\":[\"vivo\"],\"CHANNELID\":\"x\"}"));
        assertEquals(0, LLWConfig.Others.length);
        assertEquals("x", LLWConfig.CHANNELID);
    }

    @Test
    public void everyCodeFormReachesItsHandler() {
        // The same handler must be reached from an int code, a double code and a numeric string
        // code with empty data; mGameReady is cleared between calls so each assertion sees only
        // its own call.
        startMain();
        LLWBridge.gameEvent(LLWEventDefine.GAMEREADY);
        assertTrue(MainActivity.mGameReady);
        MainActivity.mGameReady = false;
        // GAMEREADY + 0.9 must still land on GAMEREADY, so the fraction of a double code is
        // dropped, not rounded up.
        LLWBridge.gameEvent(LLWEventDefine.GAMEREADY + 0.9);
        assertTrue(MainActivity.mGameReady);
        MainActivity.mGameReady = false;
        LLWBridge.gameEvent(String.valueOf(LLWEventDefine.GAMEREADY), "");
        assertTrue(MainActivity.mGameReady);
    }

    @Test
    public void unknownAndNonNumericCodes() {
        startMain();
        // An unknown code such as 999 must send nothing to the game; the count is taken before the
        // call so scripts sent during start-up are ignored.
        int before = sentToGame().size();
        LLWBridge.gameEvent(999, "{}");
        idle(0);
        assertEquals(before, sentToGame().size());
        // A non-numeric string code is expected to throw NumberFormatException out of gameEvent
        // rather than be ignored.
        try {
            LLWBridge.gameEvent("banner");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void everyHandlerHasACode() {
        // Collects the method name mapped to every code from 0 to 100, then removes each public
        // (Context, String) method of LLWGameEvent; a handler no code maps to fails the first
        // assert, and a mapped name with no handler is left over. Null, for codes that map to no
        // name, is dropped before the final check.
        Set<String> named = new HashSet<>();
        for (int code = 0; code < 101; code++) {
            named.add(LLWEventDefine.getMethodName(code));
        }
        for (Method m : LLWGameEvent.class.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && m.getParameterCount() == 2
                    && m.getParameterTypes()[0] == Context.class && m.getParameterTypes()[1] == String.class) {
                assertTrue(m.getName(), named.remove(m.getName()));
            }
        }
        named.remove(null);
        assertTrue(named.toString(), named.isEmpty());
        // ONVIDEORET is a reply code, so it must map to no handler name.
        assertNull(LLWEventDefine.getMethodName(LLWEventDefine.ONVIDEORET));
    }

    @Test
    public void guestAccountAnswersUserInfoAndLogin() throws Exception {
        // GuestLogin and the phone-state permission are set before the activity starts so both are
        // in place for the guest account path.
        LLWConfig.GuestLogin = true;
        grantPhoneState();
        MainActivity activity = startMain();
        LLWBridge.gameEvent(LLWEventDefine.DOGETUSERINFO, "");
        idle(0);
        // The user info openid must be the device UUID, and the login button must then send
        // exactly the same JSON as the login reply.
        JSONObject user = lastReply(LLWEventDefine.ONGETUSERINFO);
        assertEquals(AppUtils.getInstance().getUUID(activity), user.getString("openid"));
        activity.findViewById(com.selnevel.game.R.id.btnLogin).performClick();
        assertEquals(user.toString(), lastReply(LLWEventDefine.ONLOGINRET).toString());
    }

    @Test
    public void gameInfoAndPauseResumeReports() throws Exception {
        // Built directly instead of through startMain to keep the controller for pause and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Init-game-info must mark the game ready and echo gameconfig.json from the assets; both
        // sides go through JSONObject so formatting differences do not matter.
        LLWBridge.gameEvent(LLWEventDefine.DOINITGAMEINFO, "");
        idle(0);
        assertTrue(MainActivity.mGameReady);
        assertEquals(new JSONObject(AppUtils.getInstance().getAssetText(app, "gameconfig.json")).toString(),
                lastReply(LLWEventDefine.ONINITGAMEINFO).toString());
        // Pause sends ONPAUSE with empty data; the sleep lets over a second of real time pass
        // before resume, after which ONRESUME is expected with data 1.
        controller.pause();
        assertTrue(sentToGame().contains("onGameEvent(" + LLWEventDefine.ONPAUSE + ",)"));
        Thread.sleep(1100);
        controller.resume();
        assertTrue(sentToGame().contains("onGameEvent(" + LLWEventDefine.ONRESUME + ",1)"));
    }

    @Test
    public void deviceIds() throws Exception {
        startMain();
        LLWBridge.gameEvent(LLWEventDefine.DOGETIDFA, "");
        idle(0);
        JSONObject ids = lastReply(LLWEventDefine.ONIDFAINFO);
        // The oaid must be the app UUID, and imei and idfa must repeat it, so all three ids are
        // one value here.
        assertEquals(AppUtils.getInstance().getUUID(app), ids.getString("oaid"));
        assertEquals(ids.getString("oaid"), ids.getString("imei"));
        assertEquals(ids.getString("imei"), ids.getString("idfa"));
    }

    @Test
    public void vibrateAndOpenUrl() throws Exception {
        grantPhoneState();
        MainActivity activity = startMain();
        LLWBridge.gameEvent(LLWEventDefine.DOVIBRATESHORT, "");
        // A short vibration is expected to last 30 ms.
        assertEquals(30, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // A url field opens an ACTION_VIEW intent for that address, while data that is not JSON
        // must start nothing.
        LLWBridge.gameEvent(LLWEventDefine.DOCLICKURL, "{\"url\":\"https://example.com/2048\"}");
        idle(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/2048", intent.getDataString());
        LLWBridge.gameEvent(LLWEventDefine.DOCLICKURL, "not json");
        idle(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // checkActivities(true) makes starting an activity with no matching target throw; the last
        // call comes from another thread with no url, and the test passes only if idle then throws
        // nothing.
        shadowOf(app).checkActivities(true);
        Thread game = new Thread(() -> LLWBridge.gameEvent(LLWEventDefine.DOCLICKURL, "{}"));
        game.start();
        game.join();
        idle(0);
    }

    @Test
    public void callsNoSdkHasAreLogged() {
        // With an analytics SDK configured, each listed code is sent with {}; every call must be
        // logged as failed by one of the two ThirdSDK classes named below, and none as a gameevent
        // error.
        LLWConfig.Analytics = new String[]{"vivo"};
        startMain();
        for (int code : new int[]{LLWEventDefine.DOPAY, LLWEventDefine.DOSHARE, LLWEventDefine.DOREPORT,
                LLWEventDefine.DOREPORTWITHKEY, LLWEventDefine.DOBINDWECHAT, LLWEventDefine.DOREPORTGAMEENTER}) {
            LLWBridge.gameEvent(code, "{}");
        }
        idle(0);
        StringBuilder logged = new StringBuilder();
        // Joins every message under that tag into one text so each method name can be searched
        // for.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ricardo")) {
            logged.append(item.msg).append('\n');
        }
        for (String name : new String[]{"doPay", "doShare", "doReport", "doReportWithKey", "doBindWechat", "doReportGameEnter"}) {
            assertTrue(name, logged.indexOf("com.brivonex.identity.ThirdSDK." + name + " failed") >= 0
                    || logged.indexOf("com.brivonex.vivo.ThirdSDK." + name + " failed") >= 0);
        }
        assertFalse(logged.indexOf("gameevent error") >= 0);
    }
}
