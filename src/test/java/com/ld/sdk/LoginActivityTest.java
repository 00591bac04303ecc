/*
 * Drives the login screen end to end under Robolectric against a local LD server started once per
 * class. Before each test, a fresh SdkApiImpl is initialized on a new host activity. LoginActivity
 * is then built from the intent that showLoginView starts, its views are looked up by resource
 * name, and the test waits for the LoginListener result. Accounts get random names so tests do not
 * collide on the shared server. Helpers register an account, log in without the screen, or poll
 * for state the SDK writes on its own thread. Every result lands in one shared AtomicReference,
 * which a test resets to null before it expects a second one.
 */
package com.ld.sdk;

import static com.ld.sdk.LdAccountMgrTest.await;
import static com.ld.sdk.LdAccountMgrTest.listen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.listener.LoginCallback;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.ResIdManger;

import host.LdServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The LD login screen as SdkApiImpl opens it, against the stand-in LD server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final SdkApiImpl sdk = new SdkApiImpl();
    /**
     * Holds the last listener outcome: the user id when its token checks out with the server, "bad
     * token" otherwise, or "error " plus the message.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    private final LoginListener listener = new LoginListener() {
        public void onSuccess(String userId, String token, String time) {
            // isCpToken checks the token against the server. A success carrying a token the server
            // did not issue therefore fails every comparison with the user id.
            result.set(LdServer.isCpToken(userId, token) ? userId : "bad token");
        }

        public void onError(String message) {
            result.set("error " + message);
        }

        public void onLogout() {
        }
    };
    /**
     * Rebuilt before every test, so intents started in one test are not seen by
     * getNextStartedActivity in the next.
     */
    private Activity game;

    @BeforeClass
    public static void server() {
        LdServer.start();
    }

    @Before
    public void init() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> r = new AtomicReference<>();
        // The result is compared with "ok", so an init error message appears in the assertion
        // failure instead of a bare null.
        sdk.init(game, new InitCallBack() {
            public void onSuccess() {
                r.set("ok");
            }

            public void onError(String message) {
                r.set(message);
            }
        });
        assertEquals("ok", await(r));
    }

    /** A new account with password secret1: its name. */
    private static String account() {
        AccountInfo info = new AccountInfo();
        // A random UUID keeps each registration unique, because the server is shared by all tests
        // in the class.
        info.userName = UUID.randomUUID() + "@mail.test";
        info.password = "secret1";
        assertEquals("1000 Registered", listen(l -> LdAccountMgr.getInstance().registerAccount(info, l)));
        return info.userName;
    }

    /** Logs the account in without the screen and waits until its session is saved: its uid. */
    private String loggedIn(String name) {
        LoginInfo info = new LoginInfo();
        info.loginmode = LoginInfo.MODE_USERNAME;
        info.username = name;
        info.password = "secret1";
        AtomicReference<String> r = new AtomicReference<>();
        LdAccountMgr.getInstance().login(info, new LoginCallback() {
            public void success(String userId, String token, String time) {
                r.set(userId);
            }

            public void fail(String message) {
                r.set(message);
            }
        });
        String uid = await(r);
        // The login callback comes before the account list is written. The loop therefore waits
        // until the saved list holds this name, which later calls to open() depend on.
        until(() -> AccountFileSystem.getInstance().getUserAccountList(game).stream().anyMatch(u -> name.equals(u.username)));
        return uid;
    }

    /** Waits for what the SDK writes on its own thread. */
    private static void until(BooleanSupplier done) {
        // Polls up to 1000 times, 5 ms apart, for about five seconds. It then asserts once more,
        // so a timeout fails the test instead of passing silently.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(5_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    private LoginActivity open() {
        sdk.showLoginView(game, listener);
        // showLoginView only starts an intent on the host, and Robolectric records it instead of
        // launching. The screen is built here from that same intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static <T extends View> T view(Activity screen, String id) {
        // Ids are resolved by name at run time through ResIdManger, so no generated R fields are
        // needed for the SDK's layout.
        return screen.findViewById(ResIdManger.getResId(screen, "id", id));
    }

    private static void type(Activity screen, String id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    @Test
    public void loginWithNameAndPasswordSavesTheSessionAndCloses() {
        String name = account();
        LoginActivity screen = open();
        type(screen, "login_account_username", name);
        type(screen, "login_account_password", "secret1");
        view(screen, "login_account_login").performClick();
        // The listener sets the uid only when its token passes isCpToken, so equality with the
        // manager's user id proves a valid login.
        assertEquals(await(result), LdAccountMgr.getInstance().getUserId());
        assertEquals(name, LdAccountMgr.getInstance().getCurSession().userName);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFieldOrWrongPasswordKeepsTheScreenWithItsMessage() {
        String name = account();
        LoginActivity screen = open();
        type(screen, "login_account_username", name);
        // With only a name typed, the login button stays disabled until a password is filled in
        // too.
        assertFalse(view(screen, "login_account_login").isEnabled());
        type(screen, "login_account_password", "wrong1");
        view(screen, "login_account_login").performClick();
        assertEquals("error Wrong password", await(result));
        // The server's message reaches the listener with an "error " prefix and is also shown as a
        // toast.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // Cleared so that await waits for the second attempt instead of returning the first error
        // at once.
        result.set(null);
        type(screen, "login_account_username", "");
        // Enter in the password field submits the form even with the name now empty. The reply
        // shows an empty name goes to the server rather than being stopped on screen.
        view(screen, "login_account_password").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("error The user does not exist", await(result));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFourLetterNameThenAPasswordEnablesLogin() {
        LoginActivity screen = open();
        // Four characters in the name plus a password are enough to enable the button.
        type(screen, "login_account_username", "abcd");
        type(screen, "login_account_password", "secret1");
        assertTrue(view(screen, "login_account_login").isEnabled());
    }

    @Test
    public void quickRegisterRegistersTheFilledInAccountAndLogsIn() {
        LoginActivity screen = open();
        // The register view pre-fills a user name. It is read back here to check that it becomes
        // the session's name.
        view(screen, "register_view").performClick();
        String name = ((TextView) view(screen, "register_account_username")).getText().toString();
        view(screen, "register_account_register").performClick();
        assertEquals(await(result), LdAccountMgr.getInstance().getUserId());
        assertEquals(name, LdAccountMgr.getInstance().getCurSession().userName);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedAccountLogsInWithItsTokenAndIsDeletedAfterAsking() {
        String first = account();
        String uid = loggedIn(first);
        String second = account();
        loggedIn(second);
        LoginActivity screen = open();
        ListView list = view(screen, "account_list_view");
        List<PublicUserInfo> saved = AccountFileSystem.getInstance().getUserAccountList(game);
        // Both accounts logged in above are saved, and the list shows exactly the saved entries.
        assertEquals(list.getCount(), saved.size());

        // The saved order is not assumed, so the second account's row is found by name.
        int at = 0;
        while (!second.equals(saved.get(at).username)) {
            at++;
        }
        // getView with no recycled view builds a fresh row. Its delete icon only opens a
        // confirmation dialog, and the account goes only after that dialog's delete button is
        // clicked.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(at, null, list);
        row.findViewById(ResIdManger.getResId(screen, "id", "account_delete_img")).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(ResIdManger.getResId(screen, "id", "delete_btn")).performClick();
        assertTrue(AccountFileSystem.getInstance().getUserAccountList(game).stream().noneMatch(u -> second.equals(u.username)));

        at = 0;
        // Positions are searched again through the adapter, because the deletion shifted the rows.
        while (!first.equals(((PublicUserInfo) list.getAdapter().getItem(at)).username)) {
            at++;
        }
        // Clicking a saved row fills in the name. Login then runs with no password typed and must
        // give the same uid as the first login.
        list.performItemClick(null, at, at);
        assertEquals(first, ((TextView) view(screen, "login_account_username")).getText().toString());
        view(screen, "login_account_login").performClick();
        assertEquals(uid, await(result));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thirdPartySignInsLogInWithTheirMode() {
        LoginActivity screen = open();
        // This sign-in completes without any dialog, and the session records MODE_GOOGLE as its
        // mode.
        view(screen, "google_login").performClick();
        assertEquals(await(result), LdAccountMgr.getInstance().getUserId());
        assertEquals(LoginInfo.MODE_GOOGLE, LdAccountMgr.getInstance().getCurSession().loginMode);

        result.set(null);
        screen = open();
        view(screen, "line_login").performClick();
        // The looper is idled 200 ms so the posted work that shows this sign-in's dialog runs
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewGroup page = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The WebView is the first child of the first child of the dialog's content frame.
        WebView web = (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        // Handing the client the server's callback page, with a uid and token in its query, acts
        // as the redirect that completes the sign-in.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LdServer.BASE + "/page/line?uid=line-7&token=t7");
        assertEquals(await(result), LdAccountMgr.getInstance().getUserId());
        assertEquals(LoginInfo.MODE_LINE, LdAccountMgr.getInstance().getCurSession().loginMode);
    }

    @Test
    public void autoLoginUsesTheSavedSessionElseOpensTheScreen() {
        String uid = loggedIn(account());
        // With a saved session, autoLogin reports success directly and starts no activity, so
        // getNextStartedActivity returns null.
        sdk.autoLogin(game, listener);
        assertEquals(uid, await(result));
        assertNull(shadowOf(game).getNextStartedActivity());

        // After logout the saved autoLogin flag is written off the main thread. The loop waits for
        // it to read 0 before calling autoLogin again.
        LdAccountMgr.getInstance().logOutLogin(false);
        until(() -> AccountFileSystem.getInstance().autoLoadUser(game).autoLogin == 0);
        sdk.autoLogin(game, listener);
        // Without an auto-login session, the login screen is started instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
