/*
 * Keeps a single ball view per process, attached to the content view of the current activity. init
 * and displayFull both remove the ball when the activity changes. displayFull then builds a new
 * ball, attaches it and places it at the saved coordinates. disappear only hides the view for a
 * later displayFull, while destroy detaches it and forgets it. DragListener turns each touch into
 * either a move, saved on release, or a click that opens the user center.
 */
package com.ld.sdk.account.ui.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.common.util.ResIdManger;
import com.ld.sdk.common.util.SpUtils;

/**
 * The float ball over the game's activity. A tap opens the user center; a drag moves it, and the
 * place it is dropped at is kept under SpUtils' flying_ball_index_x/y.
 */
public class FlyingBall {
    /**
     * Built lazily under the class lock in getInstance and never cleared.
     */
    private static FlyingBall instance;
    private Activity mActivity;
    private View mBallView;

    public static synchronized FlyingBall getInstance() {
        if (instance == null) {
            instance = new FlyingBall();
        }
        return instance;
    }

    public void init(Activity activity) {
        // A ball that belongs to another activity is removed first, so the next displayFull builds
        // a fresh one for the new activity.
        if (activity != mActivity) {
            destroy();
        }
        mActivity = activity;
    }

    /** Shows the ball on the activity, at its saved place. */
    public void displayFull(Activity activity) {
        if (activity == null) {
            return;
        }
        // The view is rebuilt when there is none or when the activity differs. Otherwise the
        // existing view is only moved and shown again.
        if (mBallView == null || activity != mActivity) {
            destroy();
            mActivity = activity;
            mBallView = createBall(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Top-start gravity in the content FrameLayout makes setX/setY offsets from the
            // content's top-left corner.
            content.addView(mBallView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        int x = SpUtils.getIntValueDefaultValue(activity, SpUtils.FLYING_BALL_INDEX_X);
        int y = SpUtils.getIntValueDefaultValue(activity, SpUtils.FLYING_BALL_INDEX_Y);
        // Saved values below 0 are raised to 0.
        mBallView.setX(Math.max(x, 0));
        mBallView.setY(Math.max(y, 0));
        mBallView.setVisibility(View.VISIBLE);
    }

    public void disappear() {
        if (mBallView != null) {
            mBallView.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        if (mBallView != null && mBallView.getParent() != null) {
            ((ViewGroup) mBallView.getParent()).removeView(mBallView);
        }
        // The reference is cleared even when the view had no parent, so displayFull always
        // rebuilds after destroy.
        mBallView = null;
    }

    private View createBall(Activity activity) {
        TextView ball = new TextView(activity);
        ball.setId(ResIdManger.getResId(activity, "id", "ld_flying_ball"));
        ball.setText(ResIdManger.getResString(activity, "ld_flying_ball_text"));
        ball.setGravity(Gravity.CENTER);
        ball.setTextColor(Color.WHITE);
        ball.setBackgroundResource(ResIdManger.getResId(activity, "drawable", "ld_flying_ball_bg"));
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAccountMgr.getInstance().createPopWindow(0);
            }
        });
        // The system touch slop is the distance that separates a tap from a drag.
        ball.setOnTouchListener(new DragListener(ViewConfiguration.get(activity).getScaledTouchSlop()));
        return ball;
    }

    /** Moves the ball with the finger; a touch that never passes the slop stays a click. */
    static class DragListener implements View.OnTouchListener {
        final int slop;
        /**
         * These hold the finger's raw screen point and the view's position at ACTION_DOWN. Moves
         * are measured from them.
         */
        float downX, downY, startX, startY;
        boolean dragging;

        DragListener(int slop) {
            this.slop = slop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = v.getX();
                    startY = v.getY();
                    dragging = false;
                    // Returning true claims the gesture, so MOVE and UP reach this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Once the slop is passed, dragging stays true, so the ball keeps following
                    // even if the finger comes back near its start. With slop 8, a 5 px wobble
                    // stays a tap and a 12 px move starts a drag.
                    if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        dragging = true;
                        // New position = start + finger offset, kept at 0 or more. For example,
                        // start 100 and dx -130 gives 0.
                        v.setX(Math.max(startX + dx, 0));
                        v.setY(Math.max(startY + dy, 0));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        // The dropped position is truncated to int and saved, and displayFull
                        // restores it next time.
                        SpUtils.setIntValue(v.getContext(), SpUtils.FLYING_BALL_INDEX_X, (int) v.getX());
                        SpUtils.setIntValue(v.getContext(), SpUtils.FLYING_BALL_INDEX_Y, (int) v.getY());
                    } else {
                        // This listener consumes the whole touch, so the click listener only runs
                        // through this performClick.
                        v.performClick();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
