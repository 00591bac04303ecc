/*
 * Robolectric tests that run a game purchase from the charge view through to the PayCallback
 * outcome, against LdServer, which is started once for the class. Each test builds its own
 * activity and waits for SDK init and a login. It then opens the charge view, picks a region and a
 * channel, confirms, and ends the order by setting its status on the server with
 * LdServer.setOrderStatus. The shared callback writes each outcome into result, and the tests poll
 * it through waitFor. waitFor idles the main looper and sleeps in turns, so work that runs in real
 * time, such as the server's replies, can land.
 */
package com.ld.sdk.account.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.adapter.PayCouponAdapter;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.listener.LoginCallback;
import com.pokemon66.ld.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.LdServer;

/** A game purchase through the LD pay dialogs, against the stand-in LD server. */
@RunWith(RobolectricTestRunner.class)
public class GamePayDialogTest {
    @Rule
    public final TestName name = new TestName();
    private Activity activity;
    /**
     * Last PayCallback outcome as text, null until one arrives; the waits below end when it turns
     * non-null.
     */
    private String result;

    /**
     * Turns each outcome into one string, so a single assertEquals checks both which callback ran
     * and its argument, e.g. "success " followed by the order id.
     */
    private final PayCallback callback = new PayCallback() {
        public void paySuccess(String userId, String orderId, String time) {
            result = "success " + orderId;
        }

        public void payFail(String message) {
            result = "fail " + message;
        }

        public void payCancel() {
            result = "cancel";
        }
    };

    /**
     * Runs once per class. LdServer.start returns at once if the server is already up, so
     * accounts, orders and coupons carry over between tests in one run. Order ids also keep
     * rising, which is why the tests read the newest one with lastOrderId.
     */
    @BeforeClass
    public static void server() {
        LdServer.start();
    }

    /** Init, then a fresh user of its own for each test. */
    @Before
    public void logIn() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the lambdas below hand values back. An init code of 0 stands for
        // no answer yet, and any non-zero code ends the wait without its value being checked.
        int[] init = {0};
        LdAccountMgr.getInstance().init(activity, (code, msg) -> init[0] = code);
        waitFor(() -> init[0] != 0);
        LoginInfo info = new LoginInfo();
        info.loginmode = LoginInfo.MODE_GOOGLE;
        // The running method's name becomes the login name, so no two tests share a login name and
        // coupons added in one test don't reach another.
        info.username = name.getMethodName();
        info.auth = "google-token";
        String[] login = {null};
        LdAccountMgr.getInstance().login(info, new LoginCallback() {
            public void success(String userId, String token, String time) {
                login[0] = userId;
            }

            public void fail(String message) {
                login[0] = "fail " + message;
            }
        });
        waitFor(() -> login[0] != null);
        // A failed login leaves "fail ..." in login[0], so this check fails then and shows the
        // server's message.
        assertEquals(LdAccountMgr.getInstance().getUserId(), login[0]);
    }

    /**
     * Checks the condition before each round. Each round idles 100 ms of looper time and sleeps 10
     * ms of real time, so after 300 rounds (about 30 s of looper time and 3 s or more of real
     * time) it gives up and the final assertTrue fails the test.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A valid purchase: a commodityPrice of 600 meets the first coupon condition in
     * chosenCouponGoesWithThePayOrder (500) but not the second (100000).
     */
    private static LdGamePayInfo payInfo() {
        LdGamePayInfo info = new LdGamePayInfo();
        info.cpOrderId = "cp-1";
        info.cpUserId = "role-1";
        info.tradeName = "60 gems";
        info.currencyType = "USD";
        info.commodityPrice = 600;
        info.productId = "gems60";
        return info;
    }

    /** The game's purchase as the game starts it; the dialog once its order is created. */
    private GamePayDialog open() {
        LdSdkManger.getInstance().showChargeView(activity, payInfo(), callback);
        // The dialog is looked up straight after the call, so it must already be shown. Its
        // orderData fills only once the order is created, which the wait covers.
        GamePayDialog dialog = (GamePayDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.orderData != null);
        return dialog;
    }

    /** Confirms the chosen channel and waits for its pay page (PayDialog or the browser hint). */
    private Dialog confirm(GamePayDialog dialog) {
        // Kept so the wait ends only on a new dialog; without it, the GamePayDialog still on top
        // would end the wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_pay_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void paidOrderEndsInSuccess() {
        GamePayDialog dialog = open();
        dialog.findViewById(R.id.country_area_row).performClick();
        // Position 1 is the second region LdServer lists: Taiwan, after United States.
        dialog.countryAreaListView.performItemClick(null, 1, 1);
        assertEquals("Taiwan", ((TextView) dialog.findViewById(R.id.country_area_tv)).getText().toString());
        ((ListView) dialog.findViewById(R.id.pay_mode_listview)).performItemClick(null, 0, 0);
        // Channel row 0, the card channel that LdServer lists first, must open the in-app
        // PayDialog rather than the browser hint.
        Dialog page = confirm(dialog);
        assertTrue(page instanceof PayDialog);

        // Ten seconds of looper time pass with the order still UNPAID: no callback may fire and
        // the dialog must stay open, so only a status change ends the purchase.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(result);
        assertTrue(dialog.isShowing());
        String orderId = LdServer.lastOrderId();
        // The only way an order gets paid here; the callback must then carry this same order id.
        LdServer.setOrderStatus(orderId, "SUCCESS");
        waitFor(() -> result != null);
        assertEquals("success " + orderId, result);
        // Success closes both the channel dialog and its pay page.
        assertFalse(dialog.isShowing());
        assertFalse(page.isShowing());
    }

    @Test
    public void closedOrFailedOrderEndsInCancelOrFail() {
        GamePayDialog dialog = open();
        // Closing the pay page counts as a cancel, and it closes the GamePayDialog under it too.
        confirm(dialog).findViewById(R.id.pay_close_btn).performClick();
        assertEquals("cancel", result);
        assertFalse(dialog.isShowing());

        // Cleared so the next wait doesn't end on the leftover "cancel".
        result = null;
        dialog = open();
        ((ListView) dialog.findViewById(R.id.pay_mode_listview)).performItemClick(null, 1, 1);
        // Row 1 above is the web channel: confirming starts a browser intent on LdServer's pay
        // page for the new order and shows the hint dialog instead of PayDialog.
        Dialog hint = confirm(dialog);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(LdServer.BASE + "/pay?orderId=" + LdServer.lastOrderId(), browser.getDataString());
        // The finish button checks the order once. While it checks, the checking layout shows;
        // with the order still unpaid after 5 s, a not-found toast appears, the layout hides and
        // the hint stays open.
        hint.findViewById(R.id.pay_finish_btn).performClick();
        assertEquals(View.VISIBLE, hint.findViewById(R.id.checking_layout).getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.ld_not_found_order_success_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, hint.findViewById(R.id.checking_layout).getVisibility());
        // PAY_FAIL must end in payFail and close the hint. result is passed to assertTrue as the
        // message, so a wrong outcome shows in the failure.
        LdServer.setOrderStatus(LdServer.lastOrderId(), "PAY_FAIL");
        waitFor(() -> result != null);
        assertTrue(result, result.startsWith("fail"));
        assertFalse(hint.isShowing());
    }

    @Test
    public void badPayInfoOrNoLoginEndsInPayFail() {
        LdGamePayInfo bad = payInfo();
        // An empty cpOrderId makes the pay info invalid, and the error dialog's action button
        // reports payFail with the parameter-error text.
        bad.cpOrderId = "";
        LdSdkManger.getInstance().showChargeView(activity, bad, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertEquals("fail " + activity.getString(R.string.ld_pay_parameter_error_text), result);

        // Without a login, the charge view opens a pay-fail dialog instead; its button reports
        // "Not Logged In" and closes it.
        LdAccountMgr.getInstance().logOutLogin(false);
        LdSdkManger.getInstance().showChargeView(activity, payInfo(), callback);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ld_pay_fail_text), ((TextView) fail.findViewById(R.id.tv_title)).getText().toString());
        fail.findViewById(R.id.tv_action).performClick();
        assertEquals("fail Not Logged In", result);
        assertFalse(fail.isShowing());
    }

    @Test
    public void chosenCouponGoesWithThePayOrder() {
        String userId = LdAccountMgr.getInstance().getUserId();
        // Both coupons take 100 off. The first needs 500 and is usable for this purchase; the
        // second needs 100000 and is not.
        int usable = LdServer.addCoupon(userId, CouponBean.TYPE_FULL_REDUCTION, 100, 500);
        LdServer.addCoupon(userId, CouponBean.TYPE_FULL_REDUCTION, 100, 100000);
        GamePayDialog dialog = open();
        // Lets the coupon list fill before its rows are counted.
        ShadowLooper.idleMainLooper();
        ListView coupons = dialog.findViewById(R.id.coupon_listview);
        // Unusable coupons are still listed, and the usable one is preselected.
        assertEquals(2, coupons.getAdapter().getCount());
        assertEquals(usable, dialog.selectedCouponId);
        coupons.performItemClick(null, 1, 1);
        assertEquals(activity.getString(R.string.ld_condition_not_reached_text), ShadowToast.getTextOfLatestToast());
        assertEquals(usable, dialog.selectedCouponId);

        confirm(dialog);
        // LdServer sets the order's coupon to status 2 when the order turns SUCCESS, and the list
        // call below asks for type 2. Getting back exactly the chosen coupon therefore shows its
        // id went with the order.
        LdServer.setOrderStatus(LdServer.lastOrderId(), "SUCCESS");
        waitFor(() -> result != null);
        Object[] used = {null};
        LdAccountMgr.getInstance().getCouponList(2, list -> used[0] = list);
        waitFor(() -> used[0] != null);
        List<?> list = (List<?>) used[0];
        assertEquals(1, list.size());
        assertEquals(usable, ((CouponBean) list.get(0)).id);

        // A discount coupon's couponRight is the share still paid: 0.60 means 60 percent is paid,
        // shown as 40%OFF.
        CouponBean discount = new CouponBean();
        discount.couponType = CouponBean.TYPE_DISCOUNT;
        discount.couponRight = "0.60";
        View row = new PayCouponAdapter(activity, List.of(discount), 600).getView(0, null, coupons);
        assertEquals("40%OFF", ((TextView) row.findViewById(R.id.discount_tv)).getText().toString());
    }

    @Test
    public void payPageShowsTheUrlAndClosesOnBackTwice() {
        boolean[] closed = {false};
        String url = LdServer.BASE + "/pay?orderId=1";
        // Built directly, without an order; the close callback sets closed[0].
        PayDialog page = new PayDialog(activity, url, () -> closed[0] = true);
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.pay_web_layout)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wallet://pay?o=1"));
        assertEquals("wallet://pay?o=1", shadowOf(activity).getNextStartedActivity().getDataString());

        KeyEvent digit = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1);
        // Keys other than back are not consumed.
        assertFalse(new PayKeyListener(page).onKey(page, KeyEvent.KEYCODE_1, digit));
        // The first back press only arms the close, so the page stays open.
        back(page);
        assertTrue(page.isShowing());
        // Moving the first press 2.5 s into the past makes the next press count as a new first
        // press, so the page stays again. The third press, right after, closes it and runs the
        // callback.
        page.lastBackPressTime -= 2500;
        back(page);
        assertTrue(page.isShowing());
        back(page);
        assertFalse(page.isShowing());
        assertTrue(closed[0]);
    }

    /**
     * Sends down then up, as a device does for a back press.
     */
    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
