/*
 * Checks that tapping change-account while an auto-login is in flight cancels it. The channel logs
 * in to leave a saved account, then the SDK session is logged out. LoginActivity opens in
 * AUTO_LOGIN_VIEW mode and sends its request after 2.1 s of looper time, and the tap comes before
 * the reply. The channel must then hear nothing, and the screen must stay open.
 */
package com.cybenia.user.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cybenia.user.AldChannel;
import com.cybenia.user.AldUserSDK;
import com.cybenia.user.view.activity.LoginActivity;
import com.pokemon66.ld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/** The login screen's auto-login with a saved account, against the stand-in SDK server. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginViewTest {

    @Test
    public void changingAccountWhileTheAutoLoginIsUnderwayLogsNobodyIn() throws Exception {
        AldChannel channel = AldChannel.start();
        channel.login(); // the saved account the screen logs in with
        AldUserSDK.getInstance().mThirdsSDKManager.logout(channel.game, null);
        // Events from the setup login and logout are cleared, so only what the auto-login produces
        // is counted.
        channel.heard.clear();
        Intent intent = new Intent(channel.game, LoginActivity.class).putExtra("type", "AUTO_LOGIN_VIEW");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // the login request goes out

        screen.findViewById(R.id.gowan_login_auto_change_account).performClick();
        long until = System.currentTimeMillis() + 3000; // the server's reply comes back
        // Ends as soon as anything is heard or after 3 s; the assertion then requires that nothing
        // arrived.
        AldChannel.await(() -> !channel.heard.isEmpty() || System.currentTimeMillis() > until);
        assertEquals(Collections.emptyList(), channel.heard);
        assertFalse(screen.isFinishing());
    }
}
