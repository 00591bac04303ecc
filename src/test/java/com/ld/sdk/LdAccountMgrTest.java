/*
 * Calls LdAccountMgr's account, order and wallet methods as the screens do, and checks the replies
 * against LdServer. LdServer is started once per class, and tests use it to read mailed codes, set
 * order status and add coupons. Each test first runs init, which must answer with code 1000. The
 * helpers turn callbacks into return values, each waiting through await: listen gives "code msg",
 * result unwraps a RequestCallback value, and login gives a LoginCallback outcome. newUser
 * registers a fresh e-mail account with its mailed code and logs it in, leaving the manager's
 * current session on that user.
 */
package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.api.result.CreateOrderBean;
import com.ld.sdk.account.api.result.OrderBean;
import com.ld.sdk.account.api.result.OrderStatusBean;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.PayInfo;
import com.ld.sdk.account.entry.info.PayUrlBean;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginCallback;
import com.ld.sdk.account.listener.LoginListener;

import host.LdServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** The LD account and pay services as the screens call them, against the stand-in LD server. */
@RunWith(RobolectricTestRunner.class)
public class LdAccountMgrTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The manager is a singleton shared by all tests, so a session a test logs into stays until
     * something logs it out.
     */
    private final LdAccountMgr mgr = LdAccountMgr.getInstance();

    @BeforeClass
    public static void server() {
        LdServer.start();
    }

    @Before
    public void init() {
        // Re-running init before each test loads the server config that later calls and
        // initLoadsTheServerConfig rely on.
        assertEquals("1000", listen(l -> mgr.init(context, l)).split(" ")[0]);
    }

    /** Waits for the reply, the main looper's clock going on as the real one does. */
    static <T> T await(AtomicReference<T> ref) {
        // Runs up to 1000 rounds of 5 ms looper time plus 5 ms real sleep, about 5 s of each. The
        // looper runs callbacks posted to the main thread, and the sleep lets network threads
        // progress. Returns null if no reply came.
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return ref.get();
    }

    /**
     * Lets a test pass a lambda that hands the test-made callback to any manager method.
     */
    interface Call<T> {
        void run(T callback);
    }

    /** Runs a request taking a RequestListener; "code msg". */
    static String listen(Call<com.ld.sdk.account.listener.RequestListener> call) {
        AtomicReference<String> r = new AtomicReference<>();
        call.run((code, msg) -> r.set(code + " " + msg));
        return await(r);
    }

    /** Runs a request taking a RequestCallback; what it got. */
    static <T> T result(Call<com.ld.sdk.account.listener.RequestCallback<T>> call) {
        // The value is wrapped in an array so a null reply still ends the wait: await stops on a
        // non-null reference, not a non-null value.
        AtomicReference<Object[]> r = new AtomicReference<>();
        call.run(v -> r.set(new Object[]{v}));
        // Unchecked cast to the type the caller names; callers give it explicitly, e.g.
        // LdAccountMgrTest.<Integer>result.
        return (T) await(r)[0];
    }

    /** Logs in; {uid, cpToken, time} on success, {message} on failure. */
    private String[] login(String mode, String name, String password) {
        LoginInfo info = new LoginInfo();
        info.loginmode = mode;
        info.username = name;
        info.password = password;
        // The password is also sent as auth, so the Google login passes "google-token" in both
        // fields.
        info.auth = password;
        AtomicReference<String[]> r = new AtomicReference<>();
        mgr.login(info, new LoginCallback() {
            public void success(String userId, String token, String time) {
                r.set(new String[]{userId, token, time});
            }

            public void fail(String message) {
                r.set(new String[]{message});
            }
        });
        // Success yields three elements, failure one, and bindEmailWithTheMailedCode tells them
        // apart by length.
        return await(r);
    }

    /** A new account registered with the code mailed to it, then logged in: its uid. */
    private String newUser() {
        String email = UUID.randomUUID() + "@mail.test";
        assertEquals("1000 Code sent, please check your e-mail",
                listen(l -> mgr.sendEmail(email, VerifyCodeType.TYPE_ACCOUNT_REG, l)));
        AccountInfo account = new AccountInfo();
        account.userName = email;
        account.password = "secret1";
        // LdServer.mailCode reads back the code mailed for this address, which registration takes
        // as auth.
        account.auth = LdServer.mailCode(email);
        assertEquals("1000 Registered", listen(l -> mgr.registerAccount(account, l)));
        return login("USERNAME", email, "secret1")[0];
    }

    @Test
    public void initLoadsTheServerConfig() {
        assertTrue(mgr.getSdkConfig().termsOfServiceUrl.endsWith("/page/terms"));
    }

    @Test
    public void initWithoutAppKeyFailsBeforeAnyRequest() {
        // Removing appKey from the package's metadata makes the next init answer 1001 with the
        // message naming the required parameters.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("appKey");
        assertEquals("1001 Init parameters are missing (appId, channelId, sunChannelId, appKey)",
                listen(l -> mgr.init(context, l)));
    }

    @Test
    public void loginGivesTheGameTokenAndSavesTheSessionForAutoLogin() throws Exception {
        String email = UUID.randomUUID() + "@mail.test";
        AccountInfo account = new AccountInfo();
        account.userName = email;
        account.password = "secret1";
        // Registers without a mailed code, unlike newUser.
        assertEquals("1000 Registered", listen(l -> mgr.registerAccount(account, l)));
        String[] user = login("USERNAME", email, "secret1");
        // The token must be a game token LdServer recognises for this uid, and the time must parse
        // to a positive number.
        assertTrue(LdServer.isCpToken(user[0], user[1]));
        assertTrue(Long.parseLong(user[2]) > 0);
        Session saved = null;
        // The session is saved asynchronously, so it is polled every 20 ms, up to 100 times, until
        // the saved userName is this test's e-mail.
        for (int i = 0; i < 100 && (saved == null || !email.equals(saved.userName)); i++) {
            Thread.sleep(20);
            saved = AccountFileSystem.getInstance().autoLoadUser(context);
        }
        assertEquals(email, saved.userName);
        assertEquals(1, saved.autoLogin);

        // After logging out, an AUTO_LOGIN using only the saved ldUserId and loginInfo must give
        // back the same uid.
        mgr.logOutLogin(false);
        LoginInfo auto = new LoginInfo();
        auto.loginmode = "AUTO_LOGIN";
        auto.uid = saved.ldUserId;
        auto.token = saved.loginInfo;
        AtomicReference<String> r = new AtomicReference<>();
        mgr.login(auto, new LoginCallback() {
            public void success(String userId, String token, String time) {
                r.set(userId);
            }

            public void fail(String message) {
                r.set(message);
            }
        });
        assertEquals(user[0], await(r));
    }

    @Test
    public void wrongPasswordAndUnknownUserFailWithTheirText() {
        String email = UUID.randomUUID() + "@mail.test";
        // Tried before any account with this address exists, so it yields the unknown-user text.
        assertEquals("The user does not exist", login("USERNAME", email, "secret1")[0]);
        newUser();
        // newUser leaves the current session on the new account, whose name is reused with a wrong
        // password.
        assertEquals("Wrong password", login("USERNAME", mgr.getCurSession().userName, "other1")[0]);
    }

    @Test
    public void bindEmailWithTheMailedCode() {
        // Three elements means the Google login succeeded, leaving a session with no e-mail bound.
        assertEquals(3, login("GOOGLE", "g-" + UUID.randomUUID(), "google-token").length);
        String email = UUID.randomUUID() + "@mail.test";
        assertEquals("1000 Code sent, please check your e-mail",
                listen(l -> mgr.sendEmail(email, VerifyCodeType.TYPE_BANG_EMAIL_CODE, l)));
        // A wrong code fails with 1001 and the server's text, while the mailed code succeeds and
        // sets isBindEmail on the current session.
        assertEquals("1001 Wrong verification code", listen(l -> mgr.bindEmail(email, "000000x", l)));
        assertEquals("1000 success", listen(l -> mgr.bindEmail(email, LdServer.mailCode(email), l)));
        assertTrue(mgr.getCurSession().isBindEmail);
        // Once bound, the e-mail is a known login name, so another password gives "Wrong password"
        // rather than the unknown-user text.
        assertEquals("Wrong password", login("USERNAME", email, "12345678")[0]);
    }

    @Test
    public void payConfigsAndAPaidTopUpFillTheWallet() {
        newUser();
        // c::callback passes the callback's method as the argument getPayConfList takes.
        List<PayConfBean.DataBean> regions = result(c -> mgr.getPayConfList(c::callback));
        assertEquals("US", regions.get(0).countryCode);
        assertEquals(99, regions.get(0).payChannelProductVos.get(0).price);
        // A fresh user's wallet starts at 0; after the top-up order is set to SUCCESS it reads 60.
        assertEquals(0, (int) LdAccountMgrTest.<Integer>result(c -> mgr.getUserWallet(true, c)));

        PayInfo pay = new PayInfo();
        pay.productId = regions.get(0).payChannelProductVos.get(0).id;
        pay.payChannelConfId = 1;
        AtomicReference<PayUrlBean> url = new AtomicReference<>();
        mgr.createOrder(pay, new com.ld.sdk.account.listener.PayUrlCallback() {
            public void success(PayUrlBean bean) {
                url.set(bean);
            }

            public void fail(String msg) {
            }
        });
        LdServer.setOrderStatus(await(url).orderId, "SUCCESS");
        assertEquals(60, (int) LdAccountMgrTest.<Integer>result(c -> mgr.getUserWallet(true, c)));
    }

    @Test
    public void gameOrderIsCreatedUnpaidQueriedAndListed() {
        newUser();
        LdGamePayInfo pay = new LdGamePayInfo();
        pay.cpOrderId = "cp-1";
        pay.cpUserId = "9";
        pay.tradeName = "60 gems";
        pay.currencyType = "USD";
        // The price 700 comes back both as the order amount and as the first pay config's first
        // product price.
        pay.commodityPrice = 700;
        pay.productId = "gems60";
        CreateOrderBean order = result(c -> mgr.createOrder(pay, c));
        assertEquals(700, order.data.amount);
        assertEquals(700, order.data.payConfigVos.get(0).payChannelProductVos.get(0).price);
        String id = "" + order.data.orderId;
        // The order stays UNPAID until LdServer.setOrderStatus marks it SUCCESS.
        assertEquals("UNPAID", LdAccountMgrTest.<OrderStatusBean>result(c -> mgr.queryOrder(id, c)).data.orderStatus);
        LdServer.setOrderStatus(id, "SUCCESS");
        assertEquals("SUCCESS", LdAccountMgrTest.<OrderStatusBean>result(c -> mgr.queryOrder(id, c)).data.orderStatus);
        // Page 1 with size 10; the new user has only this order, so it is the first record.
        List<OrderBean.DataBean> records = result(c -> mgr.queryOrderRecord(1, 10, c));
        assertEquals(order.data.orderId, records.get(0).id);
        assertEquals("60 gems", records.get(0).productName);
    }

    @Test
    public void couponListHoldsTheUsersCoupons() {
        String uid = newUser();
        // Adds one full-reduction coupon with values 10 and 100, so the list holds one coupon
        // deducting 10.
        LdServer.addCoupon(uid, CouponBean.TYPE_FULL_REDUCTION, 10, 100);
        List<CouponBean> coupons = result(c -> mgr.getCouponList(1, c::callback));
        assertEquals(1, coupons.size());
        assertEquals(10, coupons.get(0).deductionCoin);
    }

    @Test
    public void enterGameReportsTheRole() {
        String uid = newUser();
        GameRoleInfo role = new GameRoleInfo();
        role.roleId = "r1";
        role.roleName = "Ash";
        role.level = "5";
        role.serverId = "s1";
        assertEquals("1000 success", listen(l -> mgr.entry_game(role, l)));
        // entry_game reports the role, and LdServer stores its name under cpRoleName for this uid.
        assertEquals("Ash", LdServer.role(uid).get("cpRoleName"));
    }

    @Test
    public void serverErrorReachesATypedCallbackAsItsCode() {
        // Logging out first makes createOrder fail. The failure still reaches the typed callback
        // as a CreateOrderBean carrying code 1058, which byCodeGetDesc turns into text.
        mgr.logOutLogin(false);
        LdGamePayInfo pay = new LdGamePayInfo();
        pay.commodityPrice = 700;
        CreateOrderBean order = result(c -> mgr.createOrder(pay, c));
        assertNotNull(order);
        assertEquals(1058, order.code);
        assertEquals("Not logged in", mgr.byCodeGetDesc(order.code));
    }

    @Test
    public void gameHearsLoginNewCouponsAndTheLogoutBroadcast() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UserAccountMgr users = UserAccountMgr.getInstance();
        users.init(game);
        AtomicReference<String> heard = new AtomicReference<>();
        users.setLoginListener(new LoginListener() {
            public void onSuccess(String userId, String token, String time) {
                heard.set("login " + userId);
            }

            public void onError(String message) {
                heard.set(message);
            }

            public void onLogout() {
                heard.set("logout");
            }
        });
        String uid = newUser();
        LdServer.addCoupon(uid, CouponBean.TYPE_DISCOUNT, 5, 0);
        // callbackLogin(true, ...) calls onSuccess before returning, so heard is checked at once.
        users.callbackLogin(true, uid, "cp", "0", "");
        assertEquals("login " + uid, heard.get());
        // After 2 s of looper time, polls up to 1000 times for isNewCoupon, set once the discount
        // coupon added above is seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 1000 && !users.isNewCoupon(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(users.isNewCoupon());

        heard.set(null);
        // logOutLogin(true) reaches the game's onLogout, unlike the false calls elsewhere. unInit
        // then detaches the accounts manager.
        mgr.logOutLogin(true);
        assertEquals("logout", await(heard));
        users.unInit();
    }
}
