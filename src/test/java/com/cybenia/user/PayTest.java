/*
 * Tests the pay flow through AldChannel. With cut_pay on, pay opens PayTypeDialogActivity, which
 * shows only the methods enabled in the server's pay_types and sends web methods to a
 * WebViewActivity page. The Google choice hands the order to AldGoogleSDK, and once the server
 * marks the order paid, the result reaches the game through both pay callbacks. With cut_pay 0 the
 * order goes straight to the plug-in, and an unpaid order fails. Each test changes SdkServer's
 * init settings before AldChannel.start, and the cleanup restores them.
 */
package com.cybenia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cybenia.thirdsdk.AldGoogleSDK;
import com.cybenia.user.iap.IapManager;
import com.cybenia.user.iap.OrderSharePreferencesUtil;
import com.cybenia.user.view.activity.PayTypeDialogActivity;
import com.cybenia.user.view.activity.WebViewActivity;
import com.pokemon66.ld.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import host.SdkServer;

/** The Ald channel's pay: the method chooser (cut_pay), the web methods and the Google plug-in's result. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void defaultInit() {
        // Restores all seven pay types and cut_pay 1 after each test, because SdkServer's settings
        // and AldGoogleSDK's static approval flag outlive the test.
        Map<String, Object> all = new HashMap<>();
        for (String t : new String[]{"goole", "my_card", "chinag_on", "chinag_ewm", "razer", "payer_max", "go_game"}) {
            all.put(t, 1);
        }
        SdkServer.setInit("cfg.pay_types", all);
        SdkServer.setInit("cfg.cut_pay", 1);
        AldGoogleSDK.purchasesApproved = false;
    }

    private PayTypeDialogActivity chooser(AldChannel channel) {
        // Pays a fixed order and expects the chooser to be the next started activity, then builds
        // it from that intent.
        channel.pay(AldChannel.order("gems60"));
        Intent intent = channel.nextStarted();
        assertEquals(PayTypeDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayTypeDialogActivity.class, intent).setup().get();
    }

    @Test
    public void chooserShowsOnlyEnabledMethodsAndWebMethodOpensPayPage() throws Exception {
        Map<String, Object> enabled = new HashMap<>();
        enabled.put("goole", 1);
        enabled.put("razer", 1);
        // Set before start(), so the init data fetched during start enables only these two
        // methods.
        SdkServer.setInit("cfg.pay_types", enabled);
        AldChannel channel = AldChannel.start();
        channel.login();
        PayTypeDialogActivity chooser = chooser(channel);

        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ald_union_pay_google).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ald_union_pay_razer).getVisibility());
        for (int off : new int[]{R.id.ald_mycard_pay, R.id.ald_union_pay_online, R.id.ald_union_pay_qrcode, R.id.ald_payermax}) {
            assertEquals(View.GONE, chooser.findViewById(off).getVisibility());
        }
        TextView money = chooser.findViewById(R.id.ald_pay_money);
        // The amount label is filled in asynchronously. The test waits for any text, then checks
        // the exact figure and currency.
        AldChannel.await(() -> money.getText().length() > 0);
        assertEquals("59.70 TWD", money.getText().toString());

        chooser.findViewById(R.id.ald_union_pay_razer).performClick();
        // Choosing a web method closes the chooser and opens WebViewActivity with the order's pay
        // page URL and the ald_pay flag set.
        AldChannel.await(chooser::isFinishing);
        Intent page = channel.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("pay/page?order_id=ALD"));
        assertTrue(page.getBooleanExtra("ald_pay", false));
    }

    @Test
    public void googleMethodHandsOrderToPluginAndPaidOrderReachesGame() throws Exception {
        AldChannel channel = AldChannel.start();
        channel.login();
        AldGoogleSDK google = AldGoogleSDK.getInstance();
        // Cleared so the wait below can only be satisfied by this order reaching the plug-in.
        google.lastOrder = null;
        PayTypeDialogActivity chooser = chooser(channel);
        chooser.findViewById(R.id.ald_union_pay_google).performClick();
        AldChannel.await(() -> google.lastOrder != null);
        // Handing over closes the chooser, but the game hears nothing until the payment is
        // confirmed.
        assertTrue(chooser.isFinishing());
        assertFalse(channel.heard.contains("pay true"));

        // the player pays at Google Play, and the server learns of it
        String orderId = new JSONObject(google.lastOrder).getString("order_id");
        // Marks the order paid on the server, stores it as a saved order, approves purchases, and
        // reruns the plug-in's pay with the same order, which leads to the confirmation.
        SdkServer.setPaid(orderId);
        IapManager.saveOrder(channel.game, orderId, "p", "ts", "goole");
        AldGoogleSDK.purchasesApproved = true;
        google.pay(channel.game, google.lastOrder);
        channel.await("pay true");
        channel.await("payResult true");
        assertEquals("", OrderSharePreferencesUtil.getString(channel.game, orderId)); // confirmed: not kept for replay
    }

    @Test
    public void withoutCutPayOrderGoesToGoogleAtOnceAndUnpaidOrderFails() throws Exception {
        // Set before start, so the init data turns the chooser off.
        SdkServer.setInit("cfg.cut_pay", 0);
        AldChannel channel = AldChannel.start();
        channel.login();
        AldGoogleSDK.getInstance().lastOrder = null;
        AldGoogleSDK.purchasesApproved = true;
        channel.pay(AldChannel.order("gems60"));
        AldChannel.await(() -> AldGoogleSDK.getInstance().lastOrder != null);
        // No activity was started, so the chooser was skipped.
        assertNull(channel.nextStarted());
        // the server has no payment for the order
        channel.await("pay false");
        channel.await("payResult false");
    }
}
