/*
 * Exercises ApiClient's account, order and role calls against a local SdkServer started once for
 * the class. setUp writes the shared GameSdkImpl singleton fields, reads the API base URL from
 * config and installs an SDKCallback that records the login status. The call and waitFor helpers
 * turn each asynchronous ApiCallBack reply into a string by pumping the main looper until it
 * arrives. The login helper then feeds that reply to BaseLoginPresenter as the account screen
 * would, so the session, AldUserData and saved accounts update as in the app. Tests share
 * singletons, so each one clears the state it asserts on.
 */
package com.cybenia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cybenia.common.model.LoginMode;
import com.cybenia.common.util.Utils;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.presenter.login.BaseLoginPresenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import host.SdkServer;

/** The SDK server calls through ApiClient, as ApiSpace, the login presenter and GameSdkImpl make them. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private Activity activity;
    /**
     * A one-element array so the anonymous callback can write into it. JUnit builds a new instance
     * for each test, so it starts false every time.
     */
    private final boolean[] loggedIn = new boolean[1];

    @BeforeClass
    public static void server() {
        // Runs once, before any setUp, so every request in this class goes to the same server
        // process.
        SdkServer.start();
    }

    @Before
    public void setUp() {
        GameSdkImpl sdk = GameSdkImpl.getInstance();
        // GameSdkImpl is a singleton shared by all tests in the JVM, so each setUp overwrites
        // these fields instead of relying on earlier values.
        sdk.mApplicationContext = RuntimeEnvironment.getApplication();
        Utils.ToastUtil.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.mActivity = activity;
        // The default is null. initFillsTheInitData sets it back to null and then needs
        // getInitData to fill it again, because startsWith(null) would throw.
        ApiSpace.apiUrl = Utils.ConfigUtil.readConfigFromFile(activity, "SDK_API_URL", null);
        sdk.mSdkCallback = new AldGameManger.SDKCallback() {
            public void onInitFinished(boolean isSuccess) {
            }

            public void onLoginFinished(boolean loginStatus, AldUserData aldUserData) {
                loggedIn[0] = loginStatus;
            }

            public void onLogout() {
            }

            public void onPayFinished(boolean payStatus, OrderInfo orderInfo) {
            }

            public void onExit(boolean isGameExit) {
            }
        };
    }

    /**
     * Polls for up to 10 seconds. Each round runs pending main-looper tasks, where replies are
     * posted, then sleeps 20 ms so background request threads progress. The final assertTrue makes
     * a timeout fail the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // BooleanSupplier cannot throw checked exceptions, so an interrupt is turned into
                // a test failure here.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A null reply counts as not yet answered, so a callback that delivers null would end in the
     * 10-second timeout.
     */
    private static String call(Consumer<ApiCallBack> request) {
        String[] reply = new String[1];
        request.accept(result -> reply[0] = result);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    private String login(String name, String pwd) {
        String result = call(cb -> ApiClient.getInstance().login(name, pwd, cb));
        // Hands the raw reply to the presenter in account mode. This is what sets the session,
        // AldUserData and the saved-account list, and it reaches loggedIn through
        // sdk.mSdkCallback.
        new BaseLoginPresenter().dealLoginOrRegisterResult(LoginMode.account, true, name, pwd, result, null);
        return result;
    }

    @Test
    public void initFillsTheInitData() {
        boolean[] done = new boolean[1];
        ApiSpace.apiUrl = null;
        ApiSpace.getInstance().getInitData(activity, () -> done[0] = true);
        waitFor(() -> done[0]);

        ApiSpace space = ApiSpace.getInstance();
        assertTrue(space.isInit);
        assertTrue(space.initResultInfo.cutPay);
        // Both payment switches in the init reply must be on; a single && assertion fails if
        // either is off.
        assertTrue(space.initResultInfo.google && space.initResultInfo.myCardPay);
        assertTrue(space.initResult.getHelpUrl().startsWith(ApiSpace.apiUrl));
        assertTrue(space.initResult.getSecretUrl().startsWith(ApiSpace.apiUrl));
        // Compared with equals, so the holder's copies must match ApiSpace's values, not
        // necessarily be the same objects.
        assertEquals(space.initResult, AldUserInitData.getInstance().initResult);
        assertEquals(space.initResultInfo, AldUserInitData.getInstance().initResultInfo);
    }

    @Test
    public void registerThenLogin() throws Exception {
        // The nanoTime suffix gives a name no earlier run registered, so the server treats this as
        // a new account.
        String name = "api" + System.nanoTime();
        String reg = call(cb -> ApiClient.getInstance().register(name, "secret1", cb));
        // Successful replies are encrypted; decryptResponseResult yields the JSON whose
        // is_register is 1 for a fresh account.
        assertEquals(1, new JSONObject(ApiClient.getInstance().decryptResponseResult(reg)).getInt("is_register"));

        // Cleared so the session name checked below can only come from this login.
        AldUserInitData.getInstance().mSession = null;
        login(name, "secret1");
        assertTrue(loggedIn[0]);
        assertEquals(name, AldUserInitData.getInstance().mSession.userName);
        // The game-facing user id is the session id written as a string, for example 42 becomes
        // "42".
        assertEquals(String.valueOf(AldUserInitData.getInstance().mSession.sessionId), AldUserData.getInstance().getUserId());
        assertFalse(AldUserData.getInstance().getSign().isEmpty());
        // Password logins must add the account to the stored list that the login screen offers.
        assertTrue(Utils.UserFileUtil.getInstance(activity).getUsers().stream().anyMatch(u -> name.equals(u.getUserName())));
    }

    @Test
    public void wrongPasswordOrUnknownAccountIsRefused() throws Exception {
        String name = "api" + System.nanoTime();
        call(cb -> ApiClient.getInstance().register(name, "secret1", cb));
        AldUserInitData.getInstance().mSession = null;

        // Refusals come back as plain JSON with code 1 and are parsed without
        // decryptResponseResult, unlike the successful replies.
        assertEquals(1, new JSONObject(login(name, "secret2")).getInt("code"));
        // The refusal toast is posted to the main thread, so the looper must run before the latest
        // toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the session cleared above untouched and never reports success to
        // the callback.
        assertEquals(null, AldUserInitData.getInstance().mSession);
        assertFalse(loggedIn[0]);

        // The name with "x" appended was never registered, so this reaches the unknown-account
        // refusal.
        login(name + "x", "secret1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("account does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderCreateAndRoleReport() throws Exception {
        OrderInfo order = new OrderInfo();
        order.setProducId("com.test");
        order.setAmount(0.99);
        order.setRoleId("r1");
        // An empty user id makes orderCreate refuse with code 1 before any login has happened.
        AldUserData.getInstance().setUserId("");
        String refused = call(cb -> GameSdkImpl.getInstance().orderCreate(order, "goole", cb));
        assertEquals(1, new JSONObject(refused).getInt("code"));

        String name = "api" + System.nanoTime();
        call(cb -> ApiClient.getInstance().register(name, "secret1", cb));
        login(name, "secret1");
        // After login, the same order yields an encrypted reply carrying a non-empty order id, the
        // paid amount and the order's product id.
        String result = call(cb -> GameSdkImpl.getInstance().orderCreate(order, "goole", cb));
        JSONObject data = new JSONObject(ApiClient.getInstance().decryptResponseResult(result));
        assertFalse(data.getString("order_id").isEmpty());
        // A delta of 0 means the amount must parse back to exactly 0.99.
        assertEquals(0.99, Double.parseDouble(data.getString("amount_pay")), 0);
        assertEquals("com.test", data.getString("channel_product_id"));

        RoleData role = new RoleData();
        role.setRoleId("hero" + name);
        role.setServerId("s1");
        // The role report has no callback, so completion is detected in the server's request log.
        // It must be a role/login entry carrying this role id and the logged-in user id.
        GameSdkImpl.getInstance().submitExtendDataRoleLogin(activity, role);
        waitFor(() -> SdkServer.requests().stream().anyMatch(r -> r.startsWith("role/login") && r.contains("hero" + name)
                && r.contains("\"user_id\":\"" + AldUserData.getInstance().getUserId() + "\"")));
    }
}
