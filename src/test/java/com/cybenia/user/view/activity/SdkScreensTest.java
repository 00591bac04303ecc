package com.cybenia.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cybenia.common.util.Utils;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.AldChannel;
import com.cybenia.user.AldUserSDK;
import com.cybenia.user.view.ui.dialog.TipsDialog;
import com.pokemon66.ld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The review dialog, the float button's menu, the hint dialog and the splash, each as the game reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    private AldReview review(int star) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AldGameManger.getInstance().launchReviewFlow(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AldReview.class.getName(), intent.getComponent().getClassName());
        AldReview review = Robolectric.buildActivity(AldReview.class, intent).setup().get();
        review.findViewById(star).performClick();
        review.findViewById(R.id.ald_review_submit).performClick();
        assertTrue(Utils.SpUtils.getBooleanValue(review, "ald_review_submit"));
        assertTrue(review.isFinishing());
        return review;
    }

    @Test
    public void fiveStarsGoOnToTheStore() {
        // the LD build: the Ald channel's Google plug-in was never set up
        AldUserSDK.getInstance().mThirdsSDKManager.googleSDK = null;
        Intent store = shadowOf(review(R.id.ald_review_star5)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pokemon66.ld", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void threeStarsJustClose() {
        assertNull(shadowOf(review(R.id.ald_review_star3)).getNextStartedActivity());
    }

    @Test
    public void floatButtonAfterLoginOpensSwitchAccountAndCustomerService() throws Exception {
        AldChannel channel = AldChannel.start();
        channel.login();
        ShadowWindowManagerImpl windows = Shadow.extract(channel.game.getSystemService(Context.WINDOW_SERVICE));
        View button = windows.getViews().stream().filter(v -> v.findViewById(R.id.ald_float_bt) != null).findFirst().get();
        assertEquals(View.VISIBLE, button.getVisibility());

        button.findViewById(R.id.ald_float_switch_accout).performClick();
        assertEquals(SwitchAccountActivity.class.getName(), channel.nextStarted().getComponent().getClassName());

        RoleData role = new RoleData();
        role.setRoleId("r1");
        AldGameManger.getInstance().roleLogin(channel.game, role);
        button.findViewById(R.id.ald_float_customer_serices).performClick();
        Intent page = channel.nextStarted();
        assertEquals(WebviewPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("CUSTOMER_SERVICE_URL"));
    }

    @Test
    public void splashStartsTheGamesMainActivity() {
        AldSplashActivity splash = Robolectric.buildActivity(AldSplashActivity.class).setup().get();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.cybenia.overseas.demo.MainActivity", main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void hintDialogShowsItsMessageBelowTheTitleWithOrWithoutTheCloseIcon() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        for (boolean close : new boolean[]{false, true}) {
            TipsDialog dialog = new TipsDialog(game, close, false);
            dialog.setTitleText("Notice");
            dialog.setContentText("Please log in first");
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dialog.tvContentView.getTop() >= dialog.tvTitleView.getBottom());
            assertTrue(dialog.tvContentView.getTop() >= dialog.findViewById(R.id.iv_close).getBottom());
            dialog.dismiss();
        }
    }
}
