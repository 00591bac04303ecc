/*
 * Runs the demo on the default LD channel, where GameSdkImpl routes login, pay, role reports and
 * exit through the LD SDK. It talks to the local SdkServer and LdServer. Before each test,
 * reflection clears GameSdkImpl's mImpl so the channel implementation is built again. The loggedIn
 * helper logs in once through the LD login screen and returns to the game; the tests then check
 * user mapping, ball visibility, logout, pay, role reports and the exit dialog. One test drives
 * ChannelCallbackImpl directly to cover its order, failed-login and notice paths.
 */
package com.cybenia.overseas.demo;

import static com.cybenia.overseas.demo.DemoAppTest.logged;
import static com.cybenia.overseas.demo.DemoAppTest.nextStarted;
import static com.cybenia.overseas.demo.DemoAppTest.startDemo;
import static com.cybenia.overseas.demo.DemoAppTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.user.AldUserInitData;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.ui.dialog.GamePayDialog;
import com.pokemon66.ld.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import host.LdServer;
import host.SdkServer;

/** The demo on the LD channel (the default build): ChannelApi driving the LD SDK. */
@RunWith(RobolectricTestRunner.class)
public class LdChannelTest {
    /**
     * Kept so tests can pause, resume and destroy the same game activity the helper started.
     */
    private ActivityController<MainActivity> game;

    @BeforeClass
    public static void servers() {
        SdkServer.start();
        LdServer.start();
    }

    /** The channel as the default build loads it, whatever an earlier test of the same JVM set. */
    @Before
    public void ldChannel() throws Exception {
        Field impl = GameSdkImpl.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        // The field is not public, hence getDeclaredField and setAccessible.
        impl.set(GameSdkImpl.getInstance(), null);
    }

    /** The demo started, logged in on the LD login screen with the Google plug-in, and back in the game. */
    private MainActivity loggedIn() throws Exception {
        game = startDemo();
        MainActivity main = game.get();
        main.findViewById(R.id.ald_float_main).performClick();
        // The game is paused as the login screen covers it; the ball checks later rely on resume
        // bringing it back.
        game.pause();
        // The login screen is built from the intent the SDK itself started.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get();
        screen.findViewById(R.id.google_login).performClick();
        until("onLoginFinished(true)", () -> logged("ald_game", "登入成功"));
        // After a successful login the LD screen must finish itself.
        assertTrue(screen.isFinishing());
        game.resume();
        return main;
    }

    @Test
    public void ldInitFailureIsAFailedInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Removing appKey from the app's package meta-data before MainActivity is built makes LD
        // init fail.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("appKey");
        Robolectric.buildActivity(MainActivity.class).setup();
        until("onInitFinished(false)", () -> logged("ald_game", "初始化失败"));
        assertFalse(logged("ald_game", "初始化成功"));
    }

    @Test
    public void loginTurnsTheLdUserIntoTheGamesUserAndShowsTheBall() throws Exception {
        MainActivity main = loggedIn();
        AldUserData user = AldUserData.getInstance();
        for (String value : new String[] {user.getUserId(), user.getUserName(), user.getSign(), user.getTimestamp()}) {
            // Each of the four values must be present and non-empty; the message prints the whole
            // user for diagnosis.
            assertFalse(user.toString(), value == null || value.isEmpty());
        }
        // the session the SDK's own screens (account bind) read
        assertEquals(user.getUserId(), "" + AldUserInitData.getInstance().mSession.sessionId);
        // The third_login request must carry the LD account's user id as open_id.
        assertTrue(SdkServer.requests().stream().anyMatch(r -> r.startsWith("user/third_login")
                && r.contains("\"open_id\":\"" + LdAccountMgr.getInstance().getUserId() + "\"")));
        // lifecycle: the ball goes with the game's pause and comes back on resume; destroy releases the SDK
        View ball = main.findViewById(R.id.ld_flying_ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        game.pause();
        assertEquals(View.GONE, ball.getVisibility());
        game.resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        game.pause().stop().destroy();
    }

    @Test
    public void reLoginOpensTheLoginScreenAndLogoutEndsTheSession() throws Exception {
        MainActivity main = loggedIn();
        // Pressing re-login must start the LD login screen again; nextStarted consumes that
        // intent.
        main.findViewById(R.id.ald_forget_3_updatepwd_pwd1).performClick();
        nextStarted(LoginActivity.class);
        main.findViewById(R.id.ald_float_switch_accout).performClick();
        // The switch-account button must log a logout, clear the LD session and hide the ball.
        assertTrue(logged("ald_game", "登出成功"));
        assertNull(LdAccountMgr.getInstance().getCurSession());
        assertEquals(View.GONE, main.findViewById(R.id.ld_flying_ball).getVisibility());
    }

    @Test
    public void payGoesFromTheSdkOrderToTheLdDialogAndBackToBothCallbacks() throws Exception {
        MainActivity main = loggedIn();
        OrderInfo order = new OrderInfo();
        order.setProducId("gems7");
        order.setAmount(7.0);
        order.setCpOrderId("cp-7");
        // A boxed Boolean starts as null, so "not yet answered" can be told apart from false.
        Boolean[] paid = {null};
        AldGameManger.getInstance().pay(main, order, isSuccess -> paid[0] = isSuccess);
        // The dialog shows before its amount is filled in, so the wait also requires non-empty
        // amount text.
        until("the LD pay dialog", () -> ShadowDialog.getLatestDialog() instanceof GamePayDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_amount_tv)).getText().length() > 0);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ald_product_name), ((TextView) pay.findViewById(R.id.title_tv)).getText().toString());
        // An amount of 7.0 must be shown with two decimals, as "7.00".
        assertTrue(((TextView) pay.findViewById(R.id.pay_amount_tv)).getText().toString().contains("7.00"));
        ((ListView) pay.findViewById(R.id.pay_mode_listview)).performItemClick(null, 0, 0);
        pay.findViewById(R.id.confirm_pay_btn).performClick();
        // Confirming replaces the dialog with the pay page, so the latest dialog changes.
        until("the pay page", () -> ShadowDialog.getLatestDialog() != pay);
        // The pay result arrives only after the LD server marks the latest order SUCCESS.
        LdServer.setOrderStatus(LdServer.lastOrderId(), "SUCCESS");
        until("the pay result", () -> paid[0] != null);
        assertTrue(paid[0]);
        // The demo's own success line under MainActivity.TAG must also be written, so both
        // callbacks fired.
        assertTrue(logged(MainActivity.TAG, "充值成功 "));
    }

    /**
     * ChannelCallbackImpl's own jobs: an order asked for by the channel goes out as the logged-in user, a login the SDK
     * server can't be reached for ends as failed, and an order notice leaves no thread running.
     */
    @Test
    public void channelCallbackOrdersAsTheUserFailsAnUnansweredLoginAndEndsNoticeThreads() throws Exception {
        MainActivity main = loggedIn();
        Boolean[] login = {null};
        // This callback records its own login result in login[0], separate from the demo's
        // callback.
        ChannelCallbackImpl callback = new ChannelCallbackImpl(main, new AldGameManger.SDKCallback() {
            public void onInitFinished(boolean isSuccess) {
            }

            public void onLoginFinished(boolean loginStatus, AldUserData aldUserData) {
                login[0] = loginStatus;
            }

            public void onLogout() {
            }

            public void onPayFinished(boolean payStatus, OrderInfo orderInfo) {
            }

            public void onExit(boolean isGameExit) {
            }
        }, GameSdkImpl.getInstance().getCommonInterfaceImpl(), null);

        OrderInfo order = new OrderInfo();
        order.setProducId("gems7");
        order.setAmount(7.0);
        String[] reply = {null};
        // The pay_type passed in must reach order_create together with the logged-in user's id.
        // The reply must have code 0, and the raw reply is shown if it does not.
        callback.getOrderId(new JSONObject().put("pay_type", "card"), order, result -> reply[0] = result);
        until("the order", () -> reply[0] != null);
        assertEquals(reply[0], 0, new JSONObject(reply[0]).getInt("code"));
        assertTrue(SdkServer.requests().stream().anyMatch(r -> r.startsWith("pay/order_create")
                && r.contains("\"user_id\":\"" + AldUserData.getInstance().getUserId() + "\"") && r.contains("\"pay_type\":\"card\"")));

        String apiUrl = ApiSpace.apiUrl;
        // Nothing listens on port 1 of the loopback address, so the SDK server cannot be reached.
        // The real URL is restored in finally.
        ApiSpace.apiUrl = "http://127.0.0.1:1/";
        try {
            // The channel reports a successful login with open id "1" and token "t", yet the
            // result must be false because the server could not be reached.
            callback.onLoginFinish(true, new JSONObject().put(ChannelCallbackImpl.KEY_OPEN_ID, "1").put(ChannelCallbackImpl.KEY_TOKEN, "t"), null);
            until("the login result", () -> login[0] != null);
        } finally {
            ApiSpace.apiUrl = apiUrl;
        }
        assertFalse(login[0]);

        // Waits until no thread has a stack frame whose class name starts with
        // ChannelCallbackImpl's. The prefix also covers its nested and anonymous classes.
        callback.noticeOrder(new JSONObject());
        until("no notice thread", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().startsWith(ChannelCallbackImpl.class.getName()))));
    }

    @Test
    public void roleCreateAndLoginReachTheLdServer() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.ald_forget_2_get_code).performClick();
        // The role is stored at the LD server under the LD user id, and one of its values must be
        // 123456.
        until("the role at the LD server", () -> !LdServer.role(LdAccountMgr.getInstance().getUserId()).isEmpty());
        Map<String, String> role = LdServer.role(LdAccountMgr.getInstance().getUserId());
        assertTrue(role.toString(), role.containsValue("123456"));
    }

    @Test
    public void backShowsTheLdExitDialogCloseStaysExitCloses() throws Exception {
        MainActivity main = startDemo().get();
        // No login is needed here; the back key alone must open the LD exit dialog.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until("the exit dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.kkk_dialog_close).performClick();
        assertFalse(exit.isShowing());
        // Closing the dialog hides it and leaves the game activity running.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until("the exit dialog again", () -> ShadowDialog.getLatestDialog().isShowing());
        // The exit button must log the exit and finish the game activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(logged("ald_game", "退出游戏"));
        assertTrue(main.isFinishing());
    }
}
