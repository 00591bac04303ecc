/*
 * Exercises the floating ball and the user centre dialog under Robolectric, after a real login
 * against a local LD server. Before each test, LdSdkManger is initialized on a new activity. The
 * login helper then signs in through LdAccountMgr and autoLogin, and calls onResume, which puts
 * the ball on the activity. Clicking the ball opens UserCenterPopupWindow, whose content layout
 * holds the page that page() reads. Server replies arrive off the main thread, so await alternates
 * idling the main looper with short sleeps until a condition holds. The centre is closed before
 * and after each test because UserAccountMgr is a shared instance that would otherwise carry an
 * open centre forward.
 */
package com.ld.sdk.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ld.sdk.LdSdkManger;
import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.listener.LoginCallback;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.ui.accountview.AccountManagerView;
import com.ld.sdk.account.ui.accountview.BindEmailView;
import com.ld.sdk.account.ui.accountview.OrdersAccountView;
import com.ld.sdk.account.ui.accountview.RechargeCoinView;
import com.ld.sdk.account.ui.dialog.HintDialog;
import com.ld.sdk.account.ui.dialog.PayDialog;
import com.ld.sdk.common.util.SpUtils;
import com.pokemon66.ld.R;

import host.LdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The LD float ball and user centre after an LD login, against the stand-in LD server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private Activity activity;
    /**
     * Listener calls in order, as "login uid", "error msg" or "logout". The logout test reads the
     * last entry.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void server() {
        LdServer.start();
    }

    @Before
    public void init() {
        // Also run here, not only in @After, so a centre left by a failed test cannot affect this
        // test's openCentre.
        closeCentre();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> r = new AtomicReference<>();
        LdSdkManger.getInstance().init(activity, new InitCallBack() {
            public void onSuccess() {
                r.set("ok");
            }

            public void onError(String message) {
                r.set(message);
            }
        });
        // init answers through its callback, so the looper is driven until r is set before
        // checking for "ok".
        await(() -> r.get() != null);
        assertEquals("ok", r.get());
    }

    @After
    public void closeCentre() {
        UserAccountMgr.getInstance().closeUserCenterDialog();
    }

    /**
     * Each round gives the main looper 10 ms and then sleeps 5 ms of real time, so posted UI work
     * and background replies both get to run. At most 1000 rounds are made, and the final assert
     * fails on timeout.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idleFor(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** A new account (an e-mail one, or a Google one), logged in as the game does it, then back in the game: its space user id. */
    private String login(String mode) {
        String name = UUID.randomUUID() + "@mail.test";
        // Only USERNAME mode registers an account first. Any other mode goes straight to login
        // with the random name.
        if (mode.equals("USERNAME")) {
            AccountInfo account = new AccountInfo();
            account.userName = name;
            account.password = "secret1";
            AtomicReference<String> r = new AtomicReference<>();
            LdAccountMgr.getInstance().registerAccount(account, (code, msg) -> r.set(msg));
            await(() -> r.get() != null);
        }
        LoginInfo info = new LoginInfo();
        info.loginmode = mode;
        info.username = name;
        // Password and auth both get secret1, so one LoginInfo serves either mode.
        info.password = info.auth = "secret1";
        AtomicReference<String> r = new AtomicReference<>();
        LdAccountMgr.getInstance().login(info, new LoginCallback() {
            public void success(String userId, String token, String time) {
                r.set(userId);
            }

            public void fail(String message) {
                r.set(message);
            }
        });
        await(() -> r.get() != null);
        // autoLogin reports the session to the game's listener. This is how events gets its first
        // entry, and later the logout entry.
        LdSdkManger.getInstance().autoLogin(activity, new LoginListener() {
            public void onSuccess(String userId, String token, String accountType) {
                events.add("login " + userId);
            }

            public void onError(String message) {
                events.add("error " + message);
            }

            public void onLogout() {
                events.add("logout");
            }
        });
        await(() -> !events.isEmpty());
        // The first event must be the login carrying the uid that the manager's login returned.
        assertEquals("login " + r.get(), events.get(0));
        // onResume adds the float ball to the activity. Release-then-resume below depends on this
        // to rebuild it.
        LdSdkManger.getInstance().onResume(activity);
        return r.get();
    }

    private Dialog openCentre() {
        activity.findViewById(R.id.ld_flying_ball).performClick();
        // The click only posts the dialog's showing to the main looper, so the looper is idled
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog centre = ShadowDialog.getLatestDialog();
        assertTrue(centre instanceof UserCenterPopupWindow && centre.isShowing());
        return centre;
    }

    private static View page(Dialog centre) {
        // The centre swaps pages inside this layout, and child 0 is taken as the page on screen.
        return ((ViewGroup) centre.findViewById(R.id.ld_center_content_layout)).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void floatBallOpensTheCentreHidesWhileItIsOpenAndGoesOnRelease() {
        login("USERNAME");
        View ball = activity.findViewById(R.id.ld_flying_ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        Dialog centre = openCentre();
        // The ball hides while the centre is open and shows again when it closes. DoRelease then
        // removes it from the view tree.
        assertEquals(View.GONE, ball.getVisibility());
        centre.findViewById(R.id.ld_center_close_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(centre.isShowing());
        assertEquals(View.VISIBLE, ball.getVisibility());
        LdSdkManger.getInstance().DoRelease(activity);
        assertNull(activity.findViewById(R.id.ld_flying_ball));
    }

    @Test
    public void ballKeepsThePlaceItIsDraggedToAndATapStaysAClick() {
        login("USERNAME");
        View ball = activity.findViewById(R.id.ld_flying_ball);
        // Down at (5,5), then move and up at (125,205), drags the ball by 120 and 200. Those are
        // the x and y saved to preferences. A drag this long is not a click, so no window opens.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 125, 205, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 125, 205, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, SpUtils.getIntValueDefaultValue(activity, SpUtils.FLYING_BALL_INDEX_X));
        assertEquals(200, SpUtils.getIntValueDefaultValue(activity, SpUtils.FLYING_BALL_INDEX_Y));
        assertFalse(UserAccountMgr.getInstance().isShowWindow());

        // Release and resume rebuild the ball, which must come back at the saved 120 and 200.
        LdSdkManger.getInstance().DoRelease(activity);
        LdSdkManger.getInstance().onResume(activity);
        ball = activity.findViewById(R.id.ld_flying_ball);
        assertEquals(120f, ball.getX(), 0);
        assertEquals(200f, ball.getY(), 0);
        // A one-pixel move between down and up is still a tap, so it opens the centre.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 6, 6, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserAccountMgr.getInstance().isShowWindow());
    }

    @Test
    public void gridOpensCouponsWelfareAndMyInfoAndMarksNewCoupons() {
        String uid = login("USERNAME");
        // The coupon is added only on the server. The looper runs 2 s so the SDK's own checks can
        // pick it up, then polls until isNewCoupon is set.
        LdServer.addCoupon(uid, CouponBean.TYPE_FULL_REDUCTION, 10, 100);
        idleFor(2000);
        await(() -> UserAccountMgr.getInstance().isNewCoupon());
        Dialog centre = openCentre();
        AdapterView<?> grid = centre.findViewById(R.id.ld_function_grid);
        // Grid position 1 is the coupon entry. Its hot marker shows while a new coupon is flagged.
        View couponItem = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, couponItem.findViewById(R.id.function_hot_img).getVisibility());

        grid.performItemClick(null, 1, 1);
        AdapterView<?> coupons = page(centre).findViewById(R.id.page_list_view);
        // The list fills after a server reply, so await waits for exactly the one coupon added
        // above.
        await(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1);
        couponItem = grid.getAdapter().getView(1, null, grid);
        // A freshly built grid cell shows that opening the coupons cleared the marker.
        assertEquals(View.GONE, couponItem.findViewById(R.id.function_hot_img).getVisibility());

        grid.performItemClick(null, 2, 2);
        AdapterView<?> welfare = page(centre).findViewById(R.id.page_list_view);
        // Position 2 is welfare, with three rows expected at once. Position 0 then goes back to
        // the account page.
        assertEquals(3, welfare.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(page(centre) instanceof AccountManagerView);
    }

    @Test
    public void accountPageShowsIdCoinsAndBindingsAndLogsOut() {
        login("USERNAME");
        Dialog centre = openCentre();
        View account = page(centre);
        // "0" coins marks the account data as loaded for a brand new account.
        await(() -> text(account, R.id.ld_coin_tv).equals("0"));
        String id = LdAccountMgr.getInstance().getUserId();
        assertEquals(id, text(account, R.id.ld_id_tv));
        // Tapping the id copies it to the system clipboard.
        account.findViewById(R.id.ld_id_tv).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clip.getPrimaryClip().getItemAt(0).getText().toString());
        String email = LdAccountMgr.getInstance().getCurSession().email;
        // The full e-mail sits in the view's tag, while the shown text is masked with asterisks.
        assertEquals(email, account.findViewById(R.id.email_status_tv).getTag());
        assertTrue(text(account, R.id.email_status_tv).contains("*"));
        assertEquals(activity.getString(R.string.ld_unbound_text), text(account, R.id.google_account_status_tv));

        account.findViewById(R.id.google_account_layout).performClick();
        // The Google row starts an activity with pageId 10004. A bind_google_action broadcast
        // carrying a token and an account then completes the bind and puts the account in the
        // row's tag.
        assertEquals(10004, shadowOf(activity).getNextStartedActivity().getIntExtra("pageId", 0));
        activity.sendBroadcast(new Intent("bind_google_action").putExtra("token", "google-token").putExtra("googleAccount", "ann@gmail.test"));
        await(() -> "ann@gmail.test".equals(account.findViewById(R.id.google_account_status_tv).getTag()));

        // Logout closes the centre, clears the session and sends "logout" to the listener. It
        // hides the ball rather than removing it.
        account.findViewById(R.id.exit_login_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(centre.isShowing());
        assertEquals("logout", events.get(events.size() - 1));
        assertNull(LdAccountMgr.getInstance().getCurSession());
        assertEquals(View.GONE, activity.findViewById(R.id.ld_flying_ball).getVisibility());
    }

    /**
     * Counts receivers on the application that listen for bind_google_action, to check how many
     * the Google row leaves registered.
     */
    private static long bindReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("bind_google_action")).count();
    }

    @Test
    public void googleRowKeepsOneBindReceiverThatGoesWithTheBindOrThePage() {
        login("USERNAME");
        Dialog centre = openCentre();
        page(centre).findViewById(R.id.google_account_layout).performClick();
        // Closing the centre while the bind is still pending must unregister its receiver, leaving
        // 0.
        centre.findViewById(R.id.ld_center_close_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bindReceivers());

        View account = page(openCentre());
        account.findViewById(R.id.google_account_layout).performClick();
        // A second tap on the row must not add a second receiver, so the count stays at 1.
        account.findViewById(R.id.google_account_layout).performClick();
        assertEquals(1, bindReceivers());
        activity.sendBroadcast(new Intent("bind_google_action").putExtra("token", "google-token").putExtra("googleAccount", "bob@gmail.test"));
        await(() -> "bob@gmail.test".equals(account.findViewById(R.id.google_account_status_tv).getTag()));
        // A completed bind unregisters its receiver as well.
        assertEquals(0, bindReceivers());
    }

    @Test
    public void bindEmailWithTheMailedCodeAndAWrongCodeGivesTheServersMessage() {
        // A GOOGLE-mode account is used here, and its e-mail row leads to BindEmailView.
        login("GOOGLE");
        Dialog centre = openCentre();
        View account = page(centre);
        account.findViewById(R.id.email_layout).performClick();
        View bind = page(centre);
        assertTrue(bind instanceof BindEmailView);
        String email = UUID.randomUUID() + "@mail.test";
        ((EditText) bind.findViewById(R.id.email_et)).setText(email);
        bind.findViewById(R.id.email_get_code_tv).performClick();
        // The send-success toast marks that the code was requested from the server.
        await(() -> activity.getString(R.string.ld_send_success_text).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.email_code_et)).setText("000000x");
        bind.findViewById(R.id.bind_btn).performClick();
        await(() -> activity.getString(R.string.ld_fail_code_10014).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(centre) instanceof BindEmailView);

        ((EditText) bind.findViewById(R.id.email_code_et)).setText(LdServer.mailCode(email));
        bind.findViewById(R.id.bind_btn).performClick();
        await(() -> page(centre) == account);
        assertEquals(email, account.findViewById(R.id.email_status_tv).getTag());
    }

    @Test
    public void orderRecordsListTheRecordsOrTheEmptyText() {
        login("USERNAME");
        Dialog centre = openCentre();
        page(centre).findViewById(R.id.order_record_layout).performClick();
        View orders = page(centre);
        assertTrue(orders instanceof OrdersAccountView);
        // A fresh account has no orders. The first tab shows its empty text, and the second tab
        // shows its own.
        await(() -> activity.getString(R.string.ld_not_order_text).equals(text(orders, R.id.empty_desc_tv)));
        RadioGroup tabs = orders.findViewById(R.id.my_radiogroup);
        tabs.check(tabs.getChildAt(1).getId());
        await(() -> activity.getString(R.string.ld_not_consumption_record_text).equals(text(orders, R.id.empty_desc_tv)));

        // Back returns to the account page, where one paid recharge creates a single order record.
        centre.findViewById(R.id.ld_center_back_tv).performClick();
        rechargeAndPay(centre, 0);
        page(centre).findViewById(R.id.order_record_layout).performClick();
        AdapterView<?> list = page(centre).findViewById(R.id.recyclerView);
        // The check needs the adapter, one row and visibility together, since the list stays
        // hidden while it is empty.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
    }

    /** The recharge page, once its products are in. */
    private static View openRecharge(Dialog centre) {
        page(centre).findViewById(R.id.recharge_btn).performClick();
        View recharge = page(centre);
        assertTrue(recharge instanceof RechargeCoinView);
        AdapterView<?> products = recharge.findViewById(R.id.customize_money);
        // Products come from the server, so the page is returned only once at least one has
        // arrived.
        await(() -> products.getAdapter().getCount() > 0);
        return recharge;
    }

    /** Recharge page: picks the first product and the pay method at position mode, pays; the centre is back on the account page. */
    private void rechargeAndPay(Dialog centre, int mode) {
        View recharge = openRecharge(centre);
        AdapterView<?> products = recharge.findViewById(R.id.customize_money);
        // The country drop-down is visible while the amount picker is shown.
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.drop_down_layout).getVisibility());
        products.getAdapter().getView(0, null, products).findViewById(R.id.item_layout).performClick();
        recharge.findViewById(R.id.place_order_btn).performClick();
        AdapterView<?> modes = recharge.findViewById(R.id.recharge_mode_list);
        // Placing the order reveals exactly two pay methods, and mode picks position 0 or 1.
        assertEquals(2, modes.getAdapter().getCount());
        modes.performItemClick(null, mode, mode);
        recharge.findViewById(R.id.charge_btn).performClick();
        // Position 0 leads to PayDialog. Position 1 leads to a HintDialog while the pay page opens
        // through an ACTION_VIEW intent, which the caller checks.
        Class<?> payPage = mode == 0 ? PayDialog.class : HintDialog.class;
        await(() -> payPage.isInstance(ShadowDialog.getLatestDialog()));
        Dialog pay = ShadowDialog.getLatestDialog();
        // The order is marked SUCCESS only after 3 s of looper time, so the change is seen while
        // the pay step is showing. The SDK then returns to the account page with a success toast.
        idleFor(3000);
        LdServer.setOrderStatus(LdServer.lastOrderId(), "SUCCESS");
        await(() -> page(centre) instanceof AccountManagerView);
        assertEquals(activity.getString(R.string.ld_recharge_success_text), ShadowToast.getTextOfLatestToast());
        // Only PayDialog must have closed by now; the HintDialog is not checked.
        assertFalse(mode == 0 && pay.isShowing());
    }

    @Test
    public void rechargeOpensThePayPageAndAPaidOrderFillsTheBalance() {
        login("USERNAME");
        Dialog centre = openCentre();
        rechargeAndPay(centre, 0);
        // Each purchase of the first product adds 60 coins: 0, then 60, then 120.
        await(() -> text(page(centre), R.id.ld_coin_tv).equals("60"));
        rechargeAndPay(centre, 1);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        await(() -> text(page(centre), R.id.ld_coin_tv).equals("120"));
    }

    @Test
    public void lastProductIsPickedAndTheOtherAmountsRowOpensTheProductPage() {
        login("USERNAME");
        Dialog centre = openCentre();
        View recharge = openRecharge(centre);
        AdapterView<?> products = recharge.findViewById(R.id.customize_money);
        int last = products.getAdapter().getCount() - 1;
        View other = products.getAdapter().getView(last, null, products);
        // The last cell is the other-amounts row. Clicking it opens the server's product page by
        // URL instead of selecting a product.
        assertEquals(View.VISIBLE, other.findViewById(R.id.other_amount_tx).getVisibility());
        other.findViewById(R.id.item_layout).performClick();
        assertEquals(LdServer.BASE + "/page/product", shadowOf(activity).getNextStartedActivity().getDataString());

        // The cell before it is an ordinary product. Selecting it starts nothing, and placing the
        // order then hides the amount picker.
        products.getAdapter().getView(last - 1, null, products).findViewById(R.id.item_layout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        recharge.findViewById(R.id.place_order_btn).performClick();
        assertEquals(View.GONE, recharge.findViewById(R.id.select_recharge_amount_layout).getVisibility());
    }

    @Test
    public void backLeavesThePayMethodsThenThePageThenTheCentre() {
        login("USERNAME");
        Dialog centre = openCentre();
        View recharge = openRecharge(centre);
        AdapterView<?> products = recharge.findViewById(R.id.customize_money);
        products.getAdapter().getView(0, null, products).findViewById(R.id.item_layout).performClick();
        recharge.findViewById(R.id.place_order_btn).performClick();
        assertEquals(View.GONE, recharge.findViewById(R.id.select_recharge_amount_layout).getVisibility());
        // Back steps out one level at a time. The first press leaves the pay methods for the
        // amount picker on the same page. The second goes to the account page, and the third
        // closes the centre.
        centre.onBackPressed();
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.select_recharge_amount_layout).getVisibility());
        assertEquals(recharge, page(centre));
        centre.onBackPressed();
        assertTrue(page(centre) instanceof AccountManagerView);
        assertTrue(centre.isShowing());
        centre.onBackPressed();
        assertFalse(centre.isShowing());
    }

    @Test
    public void countryPickerSwitchesTheProducts() {
        login("USERNAME");
        Dialog centre = openCentre();
        View recharge = openRecharge(centre);
        AdapterView<?> products = recharge.findViewById(R.id.customize_money);
        recharge.findViewById(R.id.drop_down_layout).performClick();
        // The drop-down is a PopupWindow, and Robolectric keeps the latest one on the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> areas = popup.getContentView().findViewById(R.id.select_listview);
        // Picking area 1 closes the popup, shows that area's name and switches the product prices
        // to its currency.
        areas.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("Taiwan", text(recharge, R.id.country_area_tv));
        TextView price = products.getAdapter().getView(0, null, products).findViewById(R.id.money_tx);
        assertTrue(price.getText().toString().contains("TWD"));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        login("USERNAME");
        Dialog centre = openCentre();
        centre.findViewById(R.id.ld_user_agreement_tv).performClick();
        // The agreement page loads its URL through posted work, so 20 ms of looper time runs it
        // before the URL is read.
        idleFor(20);
        WebView web = page(centre).findViewById(R.id.account_content_agreement);
        assertEquals("https://res.example/html/xieYiSDK.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", text(centre.getWindow().getDecorView(), R.id.ld_center_title_tv));
        // The privacy link replaces the page with a new one, so the WebView is looked up again.
        centre.findViewById(R.id.ld_privacy_policy_tv).performClick();
        idleFor(20);
        web = page(centre).findViewById(R.id.account_content_agreement);
        assertEquals("https://www.sdk-host.example/privacy.html", shadowOf(web).getLastLoadedUrl());
    }
}
