/*
 * Drives AldUserSDK through GameSdkImpl and the LoginActivity screens under Robolectric, checking
 * what reaches the game's SDKCallback and what the screens show. The class hook starts
 * host.SdkServer once. Before each test, the per-process singletons are reset, GameSdkImpl's mImpl
 * is swapped to AldUserSDK, init runs until "init true", and third-party accounts are logged out.
 * The init messages then move into told and game is cleared, so every test starts with an empty
 * record. Helpers open the login screen from its started intent, click and type by view id, wait
 * for toasts or for the screen to finish, and register accounts directly through ApiClient.
 */
package com.cybenia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.api.ApiClientAccount;
import com.cybenia.common.util.device.DeviceUtils;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.LPTempData;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.user.view.activity.LoginActivity;
import com.cybenia.user.view.activity.PrivacyPolicyActivity;
import com.cybenia.user.view.activity.WebviewPageActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.pokemon66.ld.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import host.SdkServer;

/**
 * The Ald channel's login jobs: AldUserSDK driven as GameSdkImpl drives it when the channel is left
 * out of the build, its screens clicked, against the stand-in SDK server.
 */
@RunWith(RobolectricTestRunner.class)
public class AldUserSDKTest {

    /** What the game was told, in order. */
    private final List<String> game = new ArrayList<>();
    /**
     * Snapshot of the messages produced during init, kept apart from game so initReportsTheResult
     * can check them after game is cleared.
     */
    private List<String> told;
    private Activity gameActivity;
    /**
     * The LoginActivity built from the intent AldUserSDK started. Each openLogin call rebuilds it,
     * and the click, type and text helpers all act on the current one.
     */
    private LoginActivity screen;

    @BeforeClass
    public static void server() {
        // Started once for the whole class, so every test reaches the same server and the accounts
        // it has accumulated; tests therefore use fresh names.
        SdkServer.start();
    }

    /** GameSdkImpl.init fetches the init data, then AldUserSDK.init reports the result. */
    @Before
    public void init() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdvertisingIdService.register(app);
        DeviceUtils.googleAdvertisingIdInit(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These singletons outlive a test. Clearing the session and both switch-account flags
        // makes every test start as a fresh login rather than an auto-login or an account switch.
        AldUserInitData.getInstance().mSession = null; // a new process
        LPTempData.getInstance().isSwitchThirdAccount = LPTempData.getInstance().isSwitchAccountLogin = false;
        gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // GameSdkImpl's implementation is replaced by reflection on its private field. This must
        // happen before the init call below so that init reaches AldUserSDK.
        Field impl = GameSdkImpl.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        impl.set(GameSdkImpl.getInstance(), AldUserSDK.getInstance()); // as when the channel is not built in
        GameSdkImpl.getInstance().init(gameActivity, new AldGameManger.SDKCallback() {
            public void onInitFinished(boolean ok) { game.add("init " + ok); }
            public void onLoginFinished(boolean ok, AldUserData user) {
                // A success is recorded as name and open type, e.g. "login pa1b2c3d4e 0" for an
                // account login. The guest and Google tests check only the trailing type.
                game.add(ok ? "login " + user.getUserName() + " " + user.getOpenType() : "login failed");
            }
            public void onLogout() { game.add("logout"); }
            public void onPayFinished(boolean ok, OrderInfo orderInfo) { game.add("pay " + ok); }
            public void onExit(boolean exit) { game.add("exit " + exit); }
        });
        // Everything else depends on a successful init. A failure shows up only as the 30-second
        // timeout.
        waitFor(() -> game.contains("init true"));
        // Signs out of the third-party manager so that sign-ins from earlier tests in the same
        // process do not carry into this one.
        AldUserSDK.getInstance().mThirdsSDKManager.logout(gameActivity, null);
        // told keeps the init messages. Clearing game means each test's assertions see only the
        // callbacks from its own steps.
        told = new ArrayList<>(game);
        game.clear();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // A thirty-second deadline. Each pass advances the main looper's clock by 50 ms, then
        // sleeps 10 ms of real time so network threads can deliver.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The game's login button: the screen AldUserSDK starts. */
    private void openLogin() throws InterruptedException {
        AldUserSDK.getInstance().login(gameActivity);
        // login starts the screen asynchronously, so the code waits for the intent to appear. It
        // then builds the activity from that intent, because Robolectric only records started
        // activities and does not run them.
        waitFor(() -> shadowOf(gameActivity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(gameActivity).getNextStartedActivity();
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The account login screen, reached through the register screen's "existing account". */
    private void openAccountLogin() throws InterruptedException {
        openLogin();
        // Reaches the account form by going through fast register and then that screen's
        // existing-account link.
        click(R.id.ald_login_account_fast_register);
        click(R.id.ald_existing_account);
    }

    private void logIn(String name, String pwd) {
        type(R.id.ald_login_account_username, name);
        type(R.id.ald_login_account_password, pwd);
        click(R.id.ald_login_pwd_confirm);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted, so the next step sees the click's
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private void toast(String expected) throws InterruptedException {
        // Passes once the most recent toast has exactly this text. An identical toast left from an
        // earlier step would satisfy it too.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void loggedIn(String userName, int openType) throws InterruptedException {
        // Success means the screen finishes and game holds exactly one message, e.g. ["login
        // pa1b2c3d4e 0"]. The list is then cleared for the next step.
        waitFor(() -> screen.isFinishing());
        assertEquals(Arrays.asList("login " + userName + " " + openType), game);
        game.clear();
    }

    private static String newName() {
        // "p" plus nine hex characters of a random UUID with its dashes removed, e.g.
        // "pa1b2c3d4e", ten characters in all.
        return "p" + UUID.randomUUID().toString().replace("-", "").substring(0, 9);
    }

    /** A request of the SDK's own client; its reply. */
    private String call(Consumer<ApiCallBack> request) throws InterruptedException {
        List<String> reply = new ArrayList<>();
        // reply::add serves as the ApiCallBack, so the callback's string is collected. The first
        // reply to arrive is the one returned.
        request.accept(reply::add);
        waitFor(() -> !reply.isEmpty());
        return reply.get(0);
    }

    /** An account made elsewhere (another device); its user id. */
    private String register(String name, String pwd) throws Exception {
        String reply = call(cb -> ApiClient.getInstance().register(name, pwd, cb));
        // The register reply is decrypted before it is parsed. optString yields "" if user_id is
        // absent.
        return new JSONObject(ApiClient.getInstance().decryptResponseResult(reply)).optString("user_id");
    }

    @Test
    public void initReportsTheResult() {
        // Exactly one init report reached the game during the shared setup.
        assertEquals(Arrays.asList("init true"), told);
    }

    @Test
    public void failedInitDataIsReadAgain() {
        // The loaded result is kept and put back in finally, because initResult is shared with
        // later tests.
        com.cybenia.common.model.InitResult loaded = AldUserInitData.getInstance().initResult;
        try {
            AldUserInitData.getInstance().initResult = null;
            // A saved result with code 1 reads back as null twice in a row, so a failed read is
            // not cached. Once code 0 is saved, the next read returns it.
            com.cybenia.common.util.Utils.FileUtil.saveInitData(gameActivity, "{\"code\":1}");
            assertNull(AldUserInitData.getInstance().getInitData(gameActivity));
            assertNull(AldUserInitData.getInstance().getInitData(gameActivity));
            com.cybenia.common.util.Utils.FileUtil.saveInitData(gameActivity, "{\"code\":0}");
            assertEquals(0, AldUserInitData.getInstance().getInitData(gameActivity).getCode());
        } finally {
            AldUserInitData.getInstance().initResult = loaded;
        }
    }

    @Test
    public void accountLogin() throws Exception {
        String name = newName();
        register(name, "secret12");
        openAccountLogin();
        // Empty fields fail locally with the screen's own message, before any request is made.
        logIn("", "");
        toast(screen.getString(R.string.ald_user_and_pwd_cant_be_empty));
        logIn(name, "wrong123");
        toast("wrong password"); // the server's message
        // A wrong password leaves the screen open and tells the game nothing.
        assertFalse(screen.isFinishing());
        assertTrue(game.isEmpty());

        logIn(name, "secret12");
        // Account logins report open type 0.
        loggedIn(name, 0);
    }

    @Test
    public void registerSavesTheAccountPicture() throws Exception {
        openLogin();
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Captures the bytes written to the first gallery image URI so that the saved picture's
        // content can be checked.
        shadowOf(screen.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        click(R.id.ald_login_account_fast_register);
        // The register screen pre-fills a generated name and password, each longer than five
        // characters.
        String name = text(R.id.ald_login_account_username);
        assertTrue(name.length() > 5 && text(R.id.ald_register_account_password).length() > 5);
        // Registering before ticking the privacy checkbox only produces the concatenated
        // please-check toast.
        click(R.id.ald_register_account_register);
        toast(screen.getString(R.string.lp_pleas_check) + screen.getString(R.string.lp_privacy_policy));
        click(R.id.ald_privacy_policy_checkbox);
        click(R.id.ald_register_account_register);
        loggedIn(name, 0);
        ContentValues picture = shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The picture goes under DCIM/Camera. Bytes 1 to 3 reading "PNG" match the PNG file
        // signature that follows its first byte.
        assertEquals("DCIM/Camera", picture.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("PNG", new String(gallery.toByteArray(), 1, 3));
    }

    @Test
    public void guestThenGoogleLogin() throws Exception {
        openLogin();
        // Guest login is also gated by the privacy checkbox: the first tap yields only a toast and
        // no game message.
        click(R.id.ald_login_account_fast_guest);
        toast(screen.getString(R.string.lp_pleas_check) + screen.getString(R.string.lp_privacy_policy));
        assertTrue(game.isEmpty());
        click(R.id.ald_privacy_policy_checkbox);
        click(R.id.ald_login_account_fast_guest);
        waitFor(() -> screen.isFinishing());
        // A guest login ends in open type 9, and the Google button below ends in 3. The assertion
        // message shows the whole line if it fails.
        assertTrue(game.get(0), game.get(0).endsWith(" 9"));
        game.clear();

        // Logs out and waits for it, so that the second openLogin shows the first screen again
        // instead of an automatic login.
        AldUserSDK.getInstance().logout(gameActivity);
        waitFor(() -> game.contains("logout"));
        game.clear();
        openLogin();
        click(R.id.ald_privacy_policy_checkbox);
        click(R.id.ald_login_account_fast_google);
        waitFor(() -> screen.isFinishing());
        assertTrue(game.get(0), game.get(0).endsWith(" 3"));
    }

    @Test
    public void loginNoticeOfTheInitData() throws Exception {
        // The notice is set on the server and pulled into ApiSpace by getInitData, then cleared on
        // the server. The SDK's own copy keeps it until the finally block removes it.
        SdkServer.setInit("login_notice", Map.of("title", "Maintenance", "content", "at 2:00"));
        List<String> fetched = new ArrayList<>();
        ApiSpace.getInstance().getInitData(gameActivity, () -> fetched.add("init"));
        waitFor(() -> !fetched.isEmpty());
        SdkServer.setInit("login_notice", "");
        try {
            openLogin();
            click(R.id.ald_privacy_policy_checkbox);
            click(R.id.ald_login_account_fast_guest);
            // After the guest login's single game message, the latest dialog must carry the notice
            // title.
            waitFor(() -> game.size() == 1);
            TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
            assertEquals("Maintenance", title.getText().toString());
        } finally {
            // initResult is shared, so the notice is removed even if an assertion fails.
            ApiSpace.getInstance().initResult.setLoginNotice(null);
        }
    }

    @Test
    public void forgetPassword() throws Exception {
        String email = newName() + "@mail.test";
        // Binds the email to a new account: first the bind code is sent, then the code
        // SdkServer.sentCode reports is submitted with it.
        String uid = register(newName(), "secret12");
        call(cb -> ApiClient.getInstance().apiSendEmail(email, ApiClient.SendEmailType.bind_mail, uid, cb));
        call(cb -> ApiClientAccount.getInstance().bindMail(email, Integer.parseInt(uid), "", SdkServer.sentCode(email), cb));
        openAccountLogin();
        click(R.id.gowan_login_account_forget_password);
        type(R.id.ald_forget_1_account_edt, email);
        // Step one takes the email and step two sends a code. The get-code view stops being
        // clickable while its countdown runs, which shows the send went through.
        click(R.id.ald_forget_account_btn);
        click(R.id.ald_forget_2_get_code);
        waitFor(() -> !screen.findViewById(R.id.ald_forget_2_get_code).isClickable()); // the countdown after sending
        type(R.id.ald_forget_2_verity_code_edt, SdkServer.sentCode(email));
        click(R.id.ald_forget_2_verity_confirm);
        // Each step swaps the screen's views, so waiting for a view id from the next step confirms
        // the move.
        waitFor(() -> screen.findViewById(R.id.ald_forget_3_confirm_btn) != null);
        type(R.id.ald_forget_3_updatepwd_pwd1, "newpass1");
        type(R.id.ald_forget_3_updatepwd_pwd2, "newpass1");
        click(R.id.ald_forget_3_confirm_btn);
        waitFor(() -> screen.findViewById(R.id.ald_login_pwd_confirm) != null);
        // The account form returns with the email already filled in. Confirming without typing
        // logs in, and the game receives the email as the user name.
        assertEquals(email, text(R.id.ald_login_account_username));
        click(R.id.ald_login_pwd_confirm);
        loggedIn(email, 0);
    }

    @Test
    public void autoLoginOfTheSavedAccount() throws Exception {
        String name = newName();
        register(name, "secret12");
        openAccountLogin();
        logIn(name, "secret12");
        loggedIn(name, 0);

        AldUserInitData.getInstance().mSession = null; // the next start of the game
        openLogin();
        // With a saved account, the first screen is the auto-login view. It logs in by itself,
        // with no click needed.
        assertNotNull(screen.findViewById(R.id.gowan_login_auto_change_account));
        loggedIn(name, 0);
    }

    @Test
    public void logoutAndThePagesOfTheInitData() throws Exception {
        AldUserSDK.getInstance().logout(gameActivity);
        waitFor(() -> game.contains("logout"));
        openLogin();
        // Once logged out, the first screen offers guest login.
        assertNotNull(screen.findViewById(R.id.ald_login_account_fast_guest));

        click(R.id.ald_privacy_policy);
        Intent privacy = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        // The privacy page's WebView is the first child of the content view's first child. It must
        // have loaded the init result's secret URL.
        ViewGroup webViewPage = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) webViewPage.getChildAt(0);
        assertEquals(AldUserInitData.getInstance().initResult.getSecretUrl(), shadowOf(web).getLastLoadedUrl());

        // Help and the register agreement are dispatched on the view's tag, so a bare View
        // carrying the tag reaches onClick just as the real button would. Each must open
        // WebviewPageActivity with the matching init URL.
        int[] tags = {LoginActivity.OPERATE_HELP, LoginActivity.OPERATE_DECLARE_REGISTER_AGREEMENT};
        String[] urls = {AldUserInitData.getInstance().initResult.getHelpUrl(), AldUserInitData.getInstance().initResult.getAgreementUrl()};
        for (int i = 0; i < tags.length; i++) {
            View button = new View(screen);
            button.setTag(tags[i]);
            screen.onClick(button);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebviewPageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("webview_url"));
        }
    }

    @Test
    public void exitHasNoViewOfItsOwn() {
        // showExitView reports "exit true" to the game immediately, with no screen started.
        GameSdkImpl.getInstance().showExitView(gameActivity);
        assertEquals(Arrays.asList("exit true"), game);
    }

    @Test
    public void noReplyIsAFailedLogin() {
        // An empty reply counts as a failed login: the method returns false and "login failed" is
        // sent to the game.
        assertFalse(new com.cybenia.user.presenter.login.BaseLoginPresenter()
                .dealLoginOrRegisterResult(com.cybenia.common.model.LoginMode.account, true, "ann", "x", "", null));
        assertEquals(Arrays.asList("login failed"), game);
    }
}
