/*
 * Drives the identity check dialog end to end against a local HTTP server started for each test,
 * with BaseURL pointed at it. Tests open the dialog through the SHOWDIALOG game event, whose data
 * may carry a time limit, fill the name and id fields, set the agreement box and press sure, then
 * wait for the toast that reports the result. Other tests seed or read the stored online-time
 * record in shared preferences to check how the play clock persists across pause, restart and
 * days.
 */
package com.brivonex.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.brivonex.define.LLWEventDefine;
import com.brivonex.gamebridge.LLWBridge;
import com.sun.net.httpserver.HttpServer;

import demo.AppTestCase;
import demo.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import verifyserver.IdCardServer;

public class IdentityTest extends AppTestCase {
    /**
     * Accepted by the local server; the refused-id test uses the same digits with a different last
     * one.
     */
    private static final String VALID_ID = "110105199003071239";
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build BaseURL, so no run
        // depends on a fixed port.
        server = IdCardServer.start(0);
        IDDefine.BaseURL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Sends the event and runs the looper so the dialog is shown before the latest one is read; if
     * no new dialog appeared the earlier one comes back, which the assertSame checks rely on.
     */
    private static Dialog showDialog(String clock) {
        LLWBridge.gameEvent(LLWEventDefine.SHOWDIALOG, clock);
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog dialog, String name, String id, boolean agree) {
        ((EditText) dialog.findViewById(R.id.etname)).setText(name);
        ((EditText) dialog.findViewById(R.id.etid)).setText(id);
        // One click ticks the box and a second unticks it, so this relies on the box being
        // unticked whenever submit is called.
        dialog.findViewById(R.id.cbagree).performClick();
        if (!agree) {
            dialog.findViewById(R.id.cbagree).performClick();
        }
        dialog.findViewById(R.id.sure).performClick();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, running the looper each time so the
        // result from the server thread can post its toast; the final assert reports the last
        // toast seen.
        for (int i = 0; i < 250 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes the record in the shape the app reads back: duration in seconds and the time it was
     * saved.
     */
    private void saveOnlineTime(int duration, long time) throws Exception {
        app.getSharedPreferences("onlineinfo", 0).edit().putString("onlinetime",
                new JSONObject().put("duration", duration).put("time", time).toString()).commit();
    }

    private int savedOnlineTime() throws Exception {
        return new JSONObject(app.getSharedPreferences("onlineinfo", 0).getString("onlinetime", null)).getInt("duration");
    }

    @Test
    public void btnTestShowsADialogThatOnlyItsButtonsLeave() {
        MainActivity activity = startMain();
        // The dialog opened from the test button must show and ignore both back and outside
        // touches.
        activity.findViewById(com.selnevel.game.R.id.btnTest).performClick();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void agreementAndBothFieldsAreNeeded() throws Exception {
        startMain();
        Dialog dialog = showDialog("");
        // An unticked box is reported first; an empty name with the box ticked gets the
        // invalid-info toast, and waiting and running the looper afterwards must show no later
        // toast replacing it.
        submit(dialog, "张三", VALID_ID, false);
        assertEquals("请先同意认证服务协议", ShadowToast.getTextOfLatestToast());
        submit(dialog, "", VALID_ID, true);
        assertEquals("请填写有效的身份信息", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        idle(0);
        assertEquals("请填写有效的身份信息", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void verifiedPlayerIsNotAskedAgain() throws Exception {
        startMain();
        // A passed check is stored as check=success in checkInfo, and later SHOWDIALOG events,
        // even after singletons are reset and a new activity starts, must show no new dialog.
        Dialog dialog = showDialog("{\"time\":1800}");
        submit(dialog, "张三", VALID_ID, true);
        awaitToast("认证成功");
        assertEquals("success", app.getSharedPreferences("checkInfo", 0).getString("check", ""));
        assertFalse(dialog.isShowing());
        assertSame(dialog, showDialog(""));
        assertFalse(dialog.isShowing());

        resetSingletons();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, showDialog(""));
    }

    @Test
    public void refusedIdClearsTheFields() throws Exception {
        startMain();
        Dialog dialog = showDialog("");
        // Only the last digit differs from VALID_ID, so the server refuses it; both fields must
        // then be emptied and the dialog kept open.
        submit(dialog, "张三", "110105199003071230", true);
        awaitToast("认证失败");
        assertEquals("", ((EditText) dialog.findViewById(R.id.etname)).getText().toString());
        assertEquals("", ((EditText) dialog.findViewById(R.id.etid)).getText().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void closeStartsTheClockAndTheLimitReopensWithoutClose() {
        startMain();
        // With a limit of 3, close starts the clock: after 2 s no new dialog exists, and at 3 s
        // one shows with its close button hidden.
        Dialog dialog = showDialog("{\"time\":3}");
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        idle(2000);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        idle(1000);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals(View.GONE, again.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void limitReachedBeforeAnyDialogHidesCloseOnTheFirst() throws Exception {
        // 3599 s stored plus the 1 s run here gives 3600 s, enough to reach the limit used when
        // the event gives no time, so even the first dialog hides close.
        saveOnlineTime(3599, System.currentTimeMillis());
        startMain();
        idle(1000);
        assertEquals(View.GONE, showDialog("").findViewById(R.id.close).getVisibility());
    }

    @Test
    public void aDestroyedScreenStopsTheClockAndTheNextOneRestartsIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = showDialog("{\"time\":3}");
        dialog.findViewById(R.id.close).performClick();
        // Destroying the activity must stop the clock, so 5 s later there is still no new dialog;
        // a new main activity restarts it and the dialog shows within 3 s.
        controller.pause().stop().destroy();
        idle(5000);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        startMain();
        idle(3000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pauseSavesTheOnlineTimeAndResumeKeepsCounting() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Closing the dialog starts the clock; each pause saves the running total, 2 after 2 s and
        // 3 after one more second, so resume continues from the saved total rather than from zero.
        showDialog("").findViewById(R.id.close).performClick();
        idle(2000);
        controller.pause();
        assertEquals(2, savedOnlineTime());
        controller.resume();
        idle(1000);
        controller.pause();
        assertEquals(3, savedOnlineTime());
    }

    @Test
    public void onlyTodaysRecordCounts() throws Exception {
        // A record saved now with 2 s counts, so 1 more second reaches the limit of 3 and close is
        // hidden; the same record dated a day earlier is ignored and close stays visible.
        saveOnlineTime(2, System.currentTimeMillis());
        startMain();
        Dialog dialog = showDialog("{\"time\":3}");
        idle(1000);
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());

        resetSingletons();
        saveOnlineTime(2, System.currentTimeMillis() - 24 * 3600 * 1000L);
        startMain();
        dialog = showDialog("{\"time\":3}");
        idle(1000);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());
    }
}
