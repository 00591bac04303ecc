/*
 * Builds a Robolectric game session against host.SdkServer and records each SDKCallback event as a
 * string in heard, so tests can wait for exact lines such as "init true" or "pay false". start()
 * must come first. It starts the server, points GameSdkImpl's private mImpl at AldUserSDK by
 * reflection, clears the cached init result, and blocks until init succeeds. login() then
 * registers a fresh account and feeds the reply through the login presenter, and pay() sends an
 * order whose own callback also lands in heard. The static await drives the main looper until a
 * condition holds, and nextStarted() reads the activities the app launched.
 */
package com.cybenia.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cybenia.api.ApiClient;
import com.cybenia.common.model.LoginMode;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.user.presenter.login.BaseLoginPresenter;
import com.google.android.gms.ads.identifier.AdvertisingIdService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import host.SdkServer;

/**
 * The SDK on its own channel, as in the build without com.cybenia.channel (GameSdkImpl falls back to AldUserSDK),
 * started by the game's calls against host.SdkServer; {@link #heard} is what the game was told.
 */
public class AldChannel implements AldGameManger.SDKCallback {
    /**
     * A CopyOnWriteArrayList lets callbacks append while await polls contains() from the test
     * thread. Nothing here removes entries, so a line heard once satisfies every later wait for
     * it.
     */
    public final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * The activity passed to init and pay. start() sets it before init so the SDK has a host
     * activity.
     */
    public Activity game;

    public static AldChannel start() throws Exception {
        SdkServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // GameSdkImpl delegates to this private field. Setting it by reflection before
        // applicationOnCreate and init makes those calls reach AldUserSDK.
        Field impl = GameSdkImpl.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        impl.set(GameSdkImpl.getInstance(), AldUserSDK.getInstance());
        // ApiSpace is a process-wide singleton, so without this reset a previous test's init
        // result would carry over into this start.
        ApiSpace.getInstance().initResultInfo = null; // a fresh process: no init data yet
        AdvertisingIdService.register(app);
        AldChannel channel = new AldChannel();
        AldGameManger.getInstance().applicationOnCreate(app);
        channel.game = Robolectric.buildActivity(Activity.class).setup().get();
        AldGameManger.getInstance().init(channel.game, channel);
        // Returns only after onInitFinished(true). A false result just adds "init false", so this
        // wait then fails on await's timeout.
        channel.await("init true");
        return channel;
    }

    /** A new account logged in as the register screen does it: the server's reply to the presenter. */
    public void login() {
        // A one-slot array lets the lambda store the raw reply. The await below spins the looper
        // until the server's answer has arrived.
        String[] reply = new String[1];
        // The name is "p" plus the last eight decimal digits of nanoTime. For example,
        // 1234567890123 % 100000000 gives "p67890123", so repeated runs rarely reuse a name.
        String name = "p" + System.nanoTime() % 100000000;
        ApiClient.getInstance().register(name, "secret1", r -> reply[0] = r);
        await(() -> reply[0] != null);
        // The raw register reply goes through the presenter as the register screen passes it. That
        // call is what reports the login to the SDKCallback, which the following await waits for.
        new BaseLoginPresenter().dealLoginOrRegisterResult(LoginMode.account, true, name, "secret1", reply[0], null);
        await("login true");
    }

    /**
     * Builds a fixed test order and reads the user id at call time, so call it after login(). The
     * nanoTime cp order id keeps each order distinct.
     */
    public static OrderInfo order(String productId) {
        OrderInfo order = new OrderInfo();
        order.setProducId(productId);
        order.setProductName("60 gems");
        order.setAmount(1.99);
        order.setCpOrderId("cp" + System.nanoTime());
        order.setServerId("s1");
        order.setRoleId("r1");
        order.setUid(AldUserData.getInstance().getUserId());
        return order;
    }

    /** The game's pay call; its AldPayCallback reports as "payResult ...". */
    public void pay(OrderInfo order) {
        // The game hears twice: the SDKCallback records "pay ...", and this per-call callback
        // records "payResult ...", so tests can wait on each separately.
        AldGameManger.getInstance().pay(game, order, ok -> heard.add("payResult " + ok));
    }

    public Intent nextStarted() {
        // Pops the next intent the application started, or null if none. Each call consumes one,
        // so a second call returns the following launch.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public void await(String line) {
        // Matches a whole entry exactly, so "login true" does not match "login false".
        await(() -> heard.contains(line));
    }

    /** Runs the main looper (replies of the server are posted to it) until done. */
    public static void await(BooleanSupplier done) {
        // A ten-second deadline. The assert fails the test once it passes instead of looping
        // forever.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the paused main looper's clock by 10 ms and runs what is due, so posted
            // server replies and delayed tasks execute. The real sleep gives background threads
            // time to finish their network calls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than a silent early return.
                throw new AssertionError(e);
            }
        }
    }

    @Override
    public void onInitFinished(boolean isSuccess) {
        // Each callback is recorded as its event word plus the flag, giving the strings that
        // await(String) looks for.
        heard.add("init " + isSuccess);
    }

    @Override
    public void onLoginFinished(boolean loginStatus, AldUserData aldUserData) {
        heard.add("login " + loginStatus);
    }

    @Override
    public void onLogout() {
        heard.add("logout");
    }

    @Override
    public void onPayFinished(boolean payStatus, OrderInfo orderInfo) {
        heard.add("pay " + payStatus);
    }

    @Override
    public void onExit(boolean isGameExit) {
        heard.add("exit " + isGameExit);
    }
}
