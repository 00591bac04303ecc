/*
 * Exercises several SDK screens the way a game reaches them, each test building its own
 * Robolectric activity. review() launches the review flow from a plain activity, opens the
 * AldReview it started, and taps a star and submit; the star tests then read what, if anything,
 * the review started next. The float-button tests find the button's root among the views held by
 * the shadowed WindowManager, either after an AldChannel login or by attaching FloatingButtonImpl
 * directly. The last tests cover FloatView's red dots, the splash hand-off and TipsDialog layout.
 */
package com.cybenia.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cybenia.common.model.InitResultInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.AldChannel;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.AldUserSDK;
import com.cybenia.user.view.ui.dialog.TipsDialog;
import com.cybenia.user.view.ui.floatWindow.FloatingButtonImpl;
import com.cybenia.user.view.ui.floatview.FloatView;
import com.pokemon66.ld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The review dialog, the float button's menu, the hint dialog and the splash, each as the game reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    /**
     * star is the view id of the star to tap. The finished review activity is returned so the
     * caller can read the next activity it started.
     */
    private AldReview review(int star) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AldGameManger.getInstance().launchReviewFlow(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AldReview.class.getName(), intent.getComponent().getClassName());
        AldReview review = Robolectric.buildActivity(AldReview.class, intent).setup().get();
        review.findViewById(star).performClick();
        review.findViewById(R.id.ald_review_submit).performClick();
        // The "ald_review_submit" preference is set for both the five-star and the three-star
        // path.
        assertTrue(Utils.SpUtils.getBooleanValue(review, "ald_review_submit"));
        assertTrue(review.isFinishing());
        return review;
    }

    @Test
    public void fiveStarsGoOnToTheStore() {
        // the LD build: the Ald channel's Google plug-in was never set up
        AldUserSDK.getInstance().mThirdsSDKManager.googleSDK = null;
        // Five stars open the store listing with ACTION_VIEW on a market URI, restricted to the
        // store app's package, with googleSDK cleared beforehand.
        Intent store = shadowOf(review(R.id.ald_review_star5)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pokemon66.ld", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void threeStarsJustClose() {
        // Three stars start no activity; the review only finishes.
        assertNull(shadowOf(review(R.id.ald_review_star3)).getNextStartedActivity());
    }

    @Test
    public void floatButtonAfterLoginOpensSwitchAccountAndCustomerService() throws Exception {
        AldChannel channel = AldChannel.start();
        channel.login();
        ShadowWindowManagerImpl windows = Shadow.extract(channel.game.getSystemService(Context.WINDOW_SERVICE));
        // The float button is a window added through the WindowManager, so its root is the
        // shadow's view that contains ald_float_bt.
        View button = windows.getViews().stream().filter(v -> v.findViewById(R.id.ald_float_bt) != null).findFirst().get();
        assertEquals(View.VISIBLE, button.getVisibility());

        button.findViewById(R.id.ald_float_switch_accout).performClick();
        assertEquals(SwitchAccountActivity.class.getName(), channel.nextStarted().getComponent().getClassName());

        // Customer service is tapped only after roleLogin with role "r1", and the page intent must
        // then carry "1" as CUSTOMER_SERVICE_URL.
        RoleData role = new RoleData();
        role.setRoleId("r1");
        AldGameManger.getInstance().roleLogin(channel.game, role);
        button.findViewById(R.id.ald_float_customer_serices).performClick();
        Intent page = channel.nextStarted();
        assertEquals(WebviewPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("CUSTOMER_SERVICE_URL"));
    }

    /**
     * Dispatches one touch with equal down and event times and meta state 0, then idles so
     * whatever the button posts runs. The event is returned for the caller to recycle.
     */
    private static MotionEvent touch(View button, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        button.dispatchTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        return event;
    }

    @Test
    public void floatButtonsFirstTouchDoesNotDragAndALaterDragDocksWhereTheFingerLeft() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSdkImpl.getInstance().mApplicationContext = game.getApplicationContext();
        AldUserInitData.getInstance().initResultInfo = new InitResultInfo();
        // The singleton may still hold a window from another test, so it is detached before
        // attaching to this activity.
        FloatingButtonImpl.getInstance().detachFloatWindow();
        FloatingButtonImpl.getInstance().attachFloatWindow(game, null);
        FloatingButtonImpl.getInstance().showFloatWindow();
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        try {
            View root = windows.getViews().stream().filter(v -> v.findViewById(R.id.ald_float_bt) != null).findFirst().get();
            View button = root.findViewById(R.id.ald_float_bt);
            // Idling lets the window settle before its starting x and y are recorded.
            shadowOf(Looper.getMainLooper()).idle();
            WindowManager.LayoutParams window = (WindowManager.LayoutParams) root.getLayoutParams();
            int x = window.x, y = window.y;

            // the first touch is a drag: the window stays where it is
            touch(button, MotionEvent.ACTION_DOWN, 30, 30).recycle();
            touch(button, MotionEvent.ACTION_MOVE, 70, 70).recycle();
            // After a down at (30,30) and a move to (70,70) the window params are unchanged.
            assertEquals(x, window.x);
            assertEquals(y, window.y);
            touch(button, MotionEvent.ACTION_UP, 70, 70).recycle();

            // a drag down, released on the right half; the framework then reuses the released event
            int width = game.getResources().getDisplayMetrics().widthPixels;
            touch(button, MotionEvent.ACTION_DOWN, width - 10, 30).recycle();
            touch(button, MotionEvent.ACTION_MOVE, width - 10, 430).recycle();
            touch(button, MotionEvent.ACTION_UP, width - 10, 430).recycle();
            MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 30, 0); // the next touch, on the left
            // After 1800 ms of looper time the window's x must equal the display width. It docks
            // on the right, where the finger lifted, not the left, where the later event at x=10
            // lies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
            assertEquals(width, window.x);
        } finally {
            // Detaching in finally keeps the singleton's window out of later tests even when an
            // assertion fails.
            FloatingButtonImpl.getInstance().detachFloatWindow();
        }
    }

    @Test
    public void floatViewShowsAndSavesItsRedDots() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FloatView view = new FloatView(game);
        // displayRedDot(true, true) shows both dots and also stores "tweet_show" and
        // "package_show" as true in preferences.
        view.displayRedDot(true, true);
        assertEquals(View.VISIBLE, view.contentView.findViewById(R.id.ald_float_tweet_dot).getVisibility());
        assertEquals(View.VISIBLE, view.contentView.findViewById(R.id.ald_float_package_dot).getVisibility());
        assertTrue(Utils.SpUtils.getBooleanValue(game, "tweet_show"));
        assertTrue(Utils.SpUtils.getBooleanValue(game, "package_show"));
    }

    @Test
    public void splashStartsTheGamesMainActivity() {
        AldSplashActivity splash = Robolectric.buildActivity(AldSplashActivity.class).setup().get();
        // The splash's start is read from the application's shadow, not the splash's, and the
        // splash must also finish itself.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.cybenia.overseas.demo.MainActivity", main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void hintDialogShowsItsMessageBelowTheTitleWithOrWithoutTheCloseIcon() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs once without and once with the close icon. After layout, the content's top must sit
        // at or below both the title's bottom and the close icon's bottom.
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
