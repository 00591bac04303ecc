/*
 * Drives account binding end to end. The game logs in through AldChannel and calls bindAccount,
 * and the test builds AccountBindActivity from the intent that call started. emailForm() brings
 * each test to the same point: binding info fetched from SdkServer, the agreement box ticked, the
 * e-mail form open and a code requested. The tests then submit the sent code or a wrong one, wait
 * out the countdown, or recreate the screen. Waits go through AldChannel.await, with conditions on
 * server requests, fragment tags and view state.
 */
package com.cybenia.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cybenia.sdk.AldGameManger;
import com.cybenia.user.AldChannel;
import com.cybenia.user.view.fragment.EmailBindFragment;
import com.pokemon66.ld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.SdkServer;

/** The game's bindAccount: the bind screen shows the bound accounts and binds an e-mail with its code. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {

    private ActivityController<AccountBindActivity> controller;
    private AccountBindActivity screen;
    /**
     * The nanoTime suffix gives each test its own address, so SdkServer.sentCode(email) returns
     * the code sent in this run.
     */
    private final String email = "m" + System.nanoTime() + "@mail.test";

    /** Opens the e-mail form from the bind screen and has a code sent. */
    private void emailForm() throws Exception {
        AldChannel channel = AldChannel.start();
        channel.login();
        AldGameManger.getInstance().bindAccount();
        Intent intent = channel.nextStarted();
        assertEquals(AccountBindActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(AccountBindActivity.class, intent).setup();
        screen = controller.get();
        // The bind screen's "user/binds_info" request must reach the server before the form is
        // used.
        AldChannel.await(() -> SdkServer.requests().stream().anyMatch(r -> r.startsWith("user/binds_info")));
        ((CheckBox) screen.findViewById(R.id.ald_user_bind_check)).setChecked(true);
        screen.findViewById(R.id.ald_user_email_bind).performClick();
        // The form is a fragment added asynchronously, so its fields exist only once the
        // "EmailBindFragment" tag is found.
        AldChannel.await(() -> screen.getFragmentManager().findFragmentByTag("EmailBindFragment") != null);
        ((EditText) screen.findViewById(R.id.ald_email_email)).setText(email);
        ((EditText) screen.findViewById(R.id.ald_email_pwd)).setText("secret2");
        screen.findViewById(R.id.ald_email_getcode).performClick();
        // The e-mail field losing focusability marks the code as requested and the countdown
        // started.
        AldChannel.await(() -> !screen.findViewById(R.id.ald_email_email).isFocusable());
    }

    @Test
    public void emailBindWithSentCodeShowsEmailBound() throws Exception {
        emailForm();
        ((EditText) screen.findViewById(R.id.ald_email_code)).setText(SdkServer.sentCode(email));
        screen.findViewById(R.id.ald_email_enter).performClick();
        // The bind counts as done when the main fragment is back and the e-mail label ends with
        // the bound text plus a full-width closing parenthesis.
        AldChannel.await(() -> screen.getFragmentManager().findFragmentByTag("AccountBindMainFragment") != null
                && ((TextView) screen.findViewById(R.id.ald_user_email_bind_txt)).getText().toString()
                .endsWith(screen.getString(R.string.lp_bind) + "）"));
        // Once e-mail is bound its button is disabled, while the Google button stays enabled.
        assertFalse(screen.findViewById(R.id.ald_user_email_bind).isEnabled());
        assertTrue(screen.findViewById(R.id.ald_user_google_bind).isEnabled());
    }

    @Test
    public void wrongCodeGivesServerMessageAndStaysOnForm() throws Exception {
        emailForm();
        ((EditText) screen.findViewById(R.id.ald_email_code)).setText("12345x");
        screen.findViewById(R.id.ald_email_enter).performClick();
        // A wrong code shows the server's own text as a toast, and the e-mail form fragment stays
        // in place.
        AldChannel.await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.getFragmentManager().findFragmentByTag("EmailBindFragment") instanceof EmailBindFragment);
    }

    @Test
    public void fieldsCanBeTappedAgainAfterTheCountdown() throws Exception {
        emailForm();
        // 61 seconds of main-looper time outlasts the countdown, after which both fields are
        // tappable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen.findViewById(R.id.ald_email_email).isFocusableInTouchMode());
        assertTrue(screen.findViewById(R.id.ald_email_pwd).isFocusableInTouchMode());
    }

    @Test
    public void screenIsRecreatedWithItsFragment() throws Exception {
        emailForm();
        // recreate() destroys and rebuilds the activity, so the wait and the fragment lookups use
        // the new instance.
        screen = controller.recreate().get();
        AldChannel.await(() -> screen.getFragmentManager().findFragmentByTag("AccountBindMainFragment") != null);
        // the restored form found its container again, so the new main screen replaced it
        assertNull(screen.getFragmentManager().findFragmentByTag("EmailBindFragment"));
    }
}
