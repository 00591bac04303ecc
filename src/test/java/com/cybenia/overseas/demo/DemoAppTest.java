/*
 * Runs the demo activities under Robolectric against local SdkServer and LdServer instances and
 * presses their buttons as a user would. It checks the results in server request logs, ShadowLog
 * output, the wake lock, the clipboard and the analytics logs. The static helpers are shared with
 * LdChannelTest. until pumps the main looper while real time passes, logged searches a tag's log
 * lines, and nextStarted waits for an activity start intent. startDemo chains them into splash,
 * then the main activity, then a successful init.
 */
package com.cybenia.overseas.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.cybenia.user.view.activity.AldSplashActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pokemon66.ld.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.LdServer;
import host.SdkServer;

/** The demo app as a user runs it: splash, the two demo screens and the SDK jobs behind their buttons. */
@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {

    @BeforeClass
    public static void servers() {
        SdkServer.start();
        LdServer.start();
    }

    /** Runs the main looper while real time passes for the SDK's threads, until the condition holds. */
    static void until(String what, BooleanSupplier done) throws InterruptedException {
        // Allows 20 seconds. idleFor moves the looper clock forward 50 ms so delayed posts fire,
        // and the sleep lets the SDK's own threads run.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // The assertion inside the loop fails with the given label once the time limit passes.
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // This needs an exact match; a null item message simply compares unequal.
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    static Intent nextStarted(Class<?> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(cls.getSimpleName() + " started", () -> {
            // getNextStartedActivity removes the intent it returns, so intents for other
            // activities seen while waiting are consumed and lost.
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent().getClassName().equals(cls.getName());
        });
        return next[0];
    }

    /** The launcher: splash, then the game's main activity named by ALD_GAME_MAIN_ACTIVITY, with SDK init done. */
    static ActivityController<MainActivity> startDemo() throws InterruptedException {
        Robolectric.buildActivity(AldSplashActivity.class).setup();
        // MainActivity is built from the intent the splash started, so it receives exactly what
        // the splash passed on.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
        // Waits for the log line written under "ald_game" when init reports success.
        until("onInitFinished(true)", () -> logged("ald_game", "初始化成功"));
        return main;
    }

    @Test
    public void startShowsTheDeviceAndEveryButtonAndInitFinishes() throws Exception {
        ActivityController<MainActivity> game = startDemo();
        MainActivity main = game.get();
        String device = ((TextView) main.findViewById(R.id.browser_actions_menu_item_text)).getText().toString();
        assertTrue(device, device.contains(Build.MODEL) && device.contains(Build.MANUFACTURER));
        assertTrue(main.findViewById(R.id.ald_float_main).isShown());
        assertTrue(main.findViewById(R.id.fragment_container_view_tag).isShown());
        // init's screen wake lock lasts until the game is destroyed
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        game.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void payOrdersTheProductTypedIntoThePayField() throws Exception {
        MainActivity main = startDemo().get();
        ((TextView) main.findViewById(R.id.ald_forget_1_account)).setText("gems60");
        main.findViewById(R.id.ald_forget_1_account_edt).performClick();
        until("the order request", () -> SdkServer.requests().stream().anyMatch(r -> r.startsWith("pay/order_create")
                && r.contains("\"product_id\":\"gems60\"")));
    }

    @Test
    public void roleReportsReachTheSdkServerAndRoleLogoutOnlyLogs() throws Exception {
        MainActivity main = startDemo().get();
        // Only requests logged after this count are examined, since the server's log spans every
        // test.
        int before = SdkServer.requests().size();
        main.findViewById(R.id.ald_forget_2_get_code).performClick();
        main.findViewById(R.id.ald_forget_2_verity).performClick();
        main.findViewById(R.id.ald_forget_2_verity_confirm).performClick();
        // Four buttons are pressed, but only three produce requests; the last one only writes a
        // log line, as checked below.
        main.findViewById(R.id.ald_forget_2_verity_code_edt).performClick();
        until("three role reports", () -> SdkServer.requests().size() >= before + 3);
        // The extra wait gives a late fourth request time to arrive, so the assertEquals(3) below
        // would catch it.
        Thread.sleep(500);
        List<String> sent = SdkServer.requests().subList(before, SdkServer.requests().size());
        assertEquals(3, sent.size());
        for (String route : new String[] {"role/create", "role/login", "role/level"}) {
            // Each route's body must begin with roleId 123456.
            assertTrue(sent.toString(), sent.toString().contains(route + " {\"roleId\":\"123456\""));
        }
        assertTrue(logged("gowan", "****角色登出统计**"));
    }

    @Test
    public void trackEventReachesFirebaseAndAppsFlyer() throws Exception {
        MainActivity main = startDemo().get();
        main.findViewById(R.id.ald_float_bt).performClick();
        // Firebase is checked at once, while AppsFlyer's result arrives through a listener and is
        // waited for.
        assertTrue(FirebaseAnalytics.getInstance(main).getLoggedEvents().toString().contains("trackEvent"));
        until("AppsFlyer's event", () -> logged("gowan", "AppsFlyerRequestListener:trackEvent --> onSuccess"));
    }

    @Test
    public void externalScreenButtonsAndLoginAfterInit() throws Exception {
        // Built directly, without the splash, so nothing here depends on startDemo.
        Activity ext = Robolectric.buildActivity(MainActivityExternal.class).setup().get();
        // This line is built from ManifestUtils: app id and channel id from meta-data, game id
        // from the SDK config.
        assertEquals("AppId=20001  GameId=100  ChannelId=10", ((TextView) ext.findViewById(R.id.app_cfg)).getText().toString());
        ext.findViewById(R.id.oaid).performClick();
        ClipboardManager clip = (ClipboardManager) ext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text must be a single space.
        assertEquals(" ", clip.getText().toString());
        ext.findViewById(R.id.product_details).performClick();
        // The base address must be logged only under the decoded label, never under the plain
        // label.
        assertTrue(logged("gowan", "正式地址解码:https://api.sdkvendor.example/"));
        assertFalse(logged("gowan", "正式地址:https://api.sdkvendor.example/"));
        // The exception thrown in the click handler must reach the caller through performClick.
        assertThrows(RuntimeException.class, () -> ext.findViewById(R.id.test_firebase).performClick());
        // logs in by itself once init is done: the channel's login screen opens
        until("the login screen", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only the class-name suffix is checked, so a LoginActivity from any package matches.
            return next != null && next.getComponent().getClassName().endsWith(".LoginActivity");
        });
    }
}
