/*
 * Checks BaseLoginPresenter's input validators one rule at a time. Each refused input must make
 * its validator return false and show a toast with one specific string resource, while each valid
 * input must return true. setUp points the SDK singleton's application context at the Robolectric
 * application and initialises the toast helper before any validator runs. refused() pairs the
 * false result with a check of the latest toast's text.
 */
package com.cybenia.user.presenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;

import com.cybenia.common.util.Utils;
import com.cybenia.sdk.GameSdkImpl;
import com.pokemon66.ld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screens' input checks: each kind of bad input is refused with its own message. */
@RunWith(RobolectricTestRunner.class)
public class BaseLoginPresenterTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own presenter and activity.
     */
    private final BaseLoginPresenter presenter = new BaseLoginPresenter();
    private Activity activity;

    @Before
    public void setUp() {
        // The validators report through toasts, so the SDK context and Utils.ToastUtil are set
        // before any validator is called.
        GameSdkImpl.getInstance().mApplicationContext = RuntimeEnvironment.getApplication();
        Utils.ToastUtil.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void refused(boolean accepted, int message) {
        assertFalse(accepted);
        // Idling the main looper runs anything posted to it, so a toast posted by the validator is
        // shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountInputs() {
        refused(presenter.userNameAndPasswordValidation(2, activity, "", "secret1"), R.string.ald_user_and_pwd_cant_be_empty);
        refused(presenter.userNameAndPasswordValidation(2, activity, "player1", ""), R.string.ald_user_and_pwd_cant_be_empty);
        // A name beginning with a digit gets its own message, separate from the general user
        // error.
        refused(presenter.userNameAndPasswordValidation(2, activity, "1player", "secret1"), R.string.ald_user_begin_error);
        refused(presenter.userNameAndPasswordValidation(1, activity, "pl", "secret1"), R.string.ald_user_error);
        refused(presenter.userNameAndPasswordValidation(2, activity, "a@b.c", "secret1"), R.string.ald_user_error);
        // "abc" fails the password rule. "a b" through passwordValidation below hits the same
        // message.
        refused(presenter.userNameAndPasswordValidation(2, activity, "player1", "abc"), R.string.ald_login_password_should_be_6_18_bit_letters_or_numbers);
        assertTrue(presenter.userNameAndPasswordValidation(2, activity, "ann@mail.test", "secret1"));
        assertTrue(presenter.userNameAndPasswordValidation(1, activity, "player1", "secret1"));

        refused(presenter.passwordValidation(activity, ""), R.string.ald_pwd_cant_be_empty);
        refused(presenter.passwordValidation(activity, "a b"), R.string.ald_login_password_should_be_6_18_bit_letters_or_numbers);
        refused(presenter.emailValidation(activity, ""), R.string.ald_email_cant_be_empty);
        refused(presenter.emailValidation(activity, "ann.mail.test"), R.string.ald_email_format_error);
        // A newly built CheckBox is unchecked, so the agreement check must refuse it.
        refused(presenter.acceptAgreementValidation(activity, new CheckBox(activity)), R.string.ald_please_check_the_game_web_service_agreement);
    }

    @Test
    public void phoneAndRealNameInputs() {
        refused(presenter.phoneValidation(activity, ""), R.string.ald_phone_num_cant_empty);
        refused(presenter.phoneValidation(activity, "12ab"), R.string.ald_phone_num_format_error);
        refused(presenter.phoneAndCodeValidation(activity, "", "1234"), R.string.ald_phone_num_cant_empty);
        refused(presenter.phoneAndCodeValidation(activity, "0912345678", ""), R.string.ald_phone_code_cant_empty);
        refused(presenter.phoneAndCodeValidation(activity, "12ab", "1234"), R.string.ald_phone_num_format_error);
        assertTrue(presenter.phoneAndCodeValidation(activity, "0912345678", "1234"));

        // Both empty fields are checked before the ID format, so "" and "" each get their own
        // "can't be empty" message, and only "1234" reaches the format error.
        refused(presenter.realNameAndIdNumberValidation(activity, "", "11010519491231002X"), R.string.ald_name_cant_empty);
        refused(presenter.realNameAndIdNumberValidation(activity, "Ann", ""), R.string.ald_id_card_cant_empty);
        refused(presenter.realNameAndIdNumberValidation(activity, "Ann", "1234"), R.string.ald_id_card_format_error);
        assertTrue(presenter.realNameAndIdNumberValidation(activity, "Ann", "11010519491231002X"));
    }
}
