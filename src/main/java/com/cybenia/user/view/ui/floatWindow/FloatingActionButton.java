/*
 * Shows a draggable floating button over an activity as a panel window added through
 * WindowManager, with a hidden menu that holds account-switch and customer-service entries.
 * attachFloatWindow builds the view, the window layout params and a top-strip popup, then adds the
 * view. Touches move the window by editing its layout params and pushing them through
 * updateViewLayout. While dragging, the strip appears at the top of the screen. Releasing over the
 * strip removes the window; otherwise the menu toggles, and after a delay the button docks to the
 * nearer side edge with an animation. Subclasses supply the activity and application context, and
 * destroy detaches the window and drops pending handler tasks.
 */
package com.cybenia.user.view.ui.floatWindow;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.sdk.Extend;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.LPTempData;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.view.activity.SwitchAccountActivity;
import com.cybenia.user.view.activity.WebviewPageActivity;

public abstract class FloatingActionButton {
    /**
     * 显示view的window
     */
    private WindowManager mWindowManager;
    /**
     * Position and flags of the floating window; dragging and docking change x and y in place, and
     * updateViewLayout pushes them to the WindowManager.
     */
    private WindowManager.LayoutParams windowLayoutParams;
    /**
     * Shown only while dragging; its content view is the drop target that removes the button.
     */
    private PopupWindow popupWindow;
    /**
     * 视图根布局
     */
    private LinearLayout rootLayout, minorRootView;
    /**
     * 视图 按钮
     */
    private ImageView floatBtn;

    /**
     * 客服按钮
     */
    private LinearLayout customerServicesBtn;
    private LinearLayout switchAccountBtn;

    /**
     * Built once by topLayout and reused each time initPopupWindow creates a new popup.
     */
    private FrameLayout frameLayoutTopView;

    /**
     * 隐藏控制
     */
    private boolean isShowing;
    /**
     * Set by the first layout pass that parks the button and never cleared, destroy included.
     */
    private boolean isFirstOpenDone;
    /**
     * Bound to the main looper; used only for the delayed close-and-dock after a release, and
     * destroy drops its pending tasks.
     */
    private Handler mHandler;

    /**
     * 按钮点击事件
     */
    private View.OnClickListener mListener;

    /**
     * Host activity; it supplies the window service, the inflation context, the popup's anchor and
     * the screen sizes used here.
     */
    public abstract Activity mActivity();
    public abstract Context applicationContext();

    /**
     * The body runs only while mWindowManager is null, so repeated calls do nothing until destroy
     * clears it. true parks the button at the left edge on first layout and false at the right.
     * The root starts GONE, so the parking waits until showFloatWindow makes the button visible.
     */
    public void attachFloatWindow(final boolean leftOrRight) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mActivity().getSystemService(Context.WINDOW_SERVICE);
            mHandler = new FloatHandler(Looper.getMainLooper());
            rootLayout = initView(mActivity());
            rootLayout.setVisibility(View.GONE);
            windowLayoutParams = initWindowLayoutParams();
            initPopupWindow();
            // The first pass that finds the button visible on screen parks the window at the
            // chosen edge and shifts the button half its width out. isFirstOpenDone keeps this to
            // one run even before the listener is removed.
            floatBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //监听渲染，同时更新window
                    if (floatBtn == null) {
                        return;
                    }
                    if (floatBtn.animate() == null || isFirstOpenDone) {
                        return;
                    }
                    if (!floatBtn.getGlobalVisibleRect(new Rect())) {
                        return;
                    }
                    isFirstOpenDone = true; //只执行一次
                    if (leftOrRight) {
                        // Example on a 1080 px wide screen: the window x becomes -540 and the
                        // button moves to x = -width/2 inside it; the right branch uses 540 plus
                        // the button width.
                        updateViewLayout(-(getScreenWidth() / 2), 0);
                        floatBtn.animate().x(-floatBtn.getWidth() / 2f).start();
                    } else {
                        updateViewLayout(getScreenWidth() / 2 + floatBtn.getWidth(), 0);
                        floatBtn.animate().x(floatBtn.getWidth() / 2f).start();
                    }
                    floatBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // The view is added only while the activity is alive and the root has no window token
            // yet; an exception from addView is swallowed and leaves the view unattached.
            if (!mActivity().isFinishing() && mActivity().getWindow() != null && rootLayout != null && rootLayout.getWindowToken() == null && mWindowManager != null) {
                try {
                    mWindowManager.addView(rootLayout, windowLayoutParams); //显示view
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Removes the root at once if it is attached, then drops the references so a later
     * attachFloatWindow rebuilds everything; popupWindow and floatBtn are kept.
     */
    public void destroy() {
        if (mWindowManager != null && rootLayout.getWindowToken() != null) {
            mWindowManager.removeViewImmediate(rootLayout);
        }

        rootLayout = null;
        windowLayoutParams = null;
        mListener = null;
        mWindowManager = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Changes visibility only; the window stays attached at its position, and nothing happens when
     * no view exists.
     */
    public void hideFloatWindow() {
        if (rootLayout != null && rootLayout.getVisibility() != View.GONE) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    public void showFloatWindow() {
        if (rootLayout != null && rootLayout.getVisibility() != View.VISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Also assigns the field as a side effect. NOT_FOCUSABLE leaves key input with the activity,
     * and NOT_TOUCH_MODAL passes touches outside the window's bounds to the windows behind it.
     */
    private WindowManager.LayoutParams initWindowLayoutParams() {
        windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //背景透明
        windowLayoutParams.format = PixelFormat.RGBA_8888;
        windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        //窗口的属性
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return windowLayoutParams;
    }

    /**
     * 视图控件初始化
     */
    private LinearLayout initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout and ids are resolved by name at runtime, so they must exist in the host
        // package; a missing name yields id 0.
        int layoutId = context.getResources().getIdentifier("ald_float_button", "layout", context.getPackageName());
        rootLayout = (LinearLayout) inflater.inflate(layoutId, null);  //根View
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        floatBtn = rootLayout.findViewById(context.getResources().getIdentifier("ald_float_bt", "id", context.getPackageName()));
        minorRootView = rootLayout.findViewById(context.getResources().getIdentifier("ald_float_main", "id", context.getPackageName()));
        switchAccountBtn = rootLayout.findViewById(context.getResources().getIdentifier("ald_float_switch_accout", "id", context.getPackageName()));
        customerServicesBtn = rootLayout.findViewById(context.getResources().getIdentifier("ald_float_customer_serices", "id", context.getPackageName()));
        // The menu starts hidden; only a release in the drag listener toggles it.
        minorRootView.setVisibility(View.GONE);
        // The first touch only installs the real drag listener when it ends and applies the
        // customer-service switch from init data; that touch is consumed and does not drag. From
        // the second touch on, the button can be moved.
        floatBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    floatBtn.setOnTouchListener(onTouchListener());
                }
                // The init data must already be loaded, since its flag is read on every event of
                // the first touch; when the flag is false the customer-service entry is hidden and
                // nothing here shows it again.
                Logger.d("是否展开客服入口:"+AldUserInitData.getInstance().initResultInfo.showFloatKFView);
                if (!AldUserInitData.getInstance().initResultInfo.showFloatKFView) {
                    customerServicesBtn.setVisibility(View.GONE);
                }
                return true;
            }
        });

        initClick(context);
        return rootLayout;
    }

    /**
     * 按钮初始化点击事件
     */
    void initClick(Context context) {
        // Without a role id the click only calls extension function 103 with an empty callback and
        // opens nothing; with one it opens the web page activity marked as customer service.
        customerServicesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LPTempData.getInstance().roleData == null || LPTempData.getInstance().roleData.getRoleId() == null) {
                    Extend.getInstance().callFunctionWithParamsCallBack(mActivity(), 103, new ExtendCallBack() {
                        @Override
                        public void onSuccess(Object... ps) {
                        }

                        @Override
                        public void onFailed(Object... ps) {
                        }
                    });
                    return;
                }
                Intent intent = new Intent(mActivity(), WebviewPageActivity.class);
                intent.putExtra("CUSTOMER_SERVICE_URL", "1");//标识客服
                context.startActivity(intent);
            }
        });

        switchAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the context passed to initView; the menu is then closed.
                Intent intent = new Intent(mActivity(), SwitchAccountActivity.class);
                context.startActivity(intent);
                minorRootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a fresh listener on each call, so the press point and offsets in its fields reset
     * every time it is reinstalled (after the first touch and after each docking animation). It
     * returns true for every event, consuming them all.
     */
    private View.OnTouchListener onTouchListener()
    {
        return new View.OnTouchListener() {
            float mStartX = 0.0f;
            float mStartY = 0.0f;
            int startOffsetX = 0;
            int startOffsetY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clearing the half-width docking offset brings the button fully into view
                        // before it is dragged.
                        if (view.getTranslationX() != 0) {
                            view.setTranslationX(0);
                        }
                        //获取初始位置
                        mStartX = event.getX();
                        mStartY = event.getY();
                        // The window position at press time lets the release tell a tap from a
                        // drag.
                        startOffsetX = windowLayoutParams.x;
                        startOffsetY = windowLayoutParams.y;
                        break;
                    //拖动
                    case MotionEvent.ACTION_MOVE:
                        if (view.getTranslationX() != 0) {
                            view.setTranslationX(0);
                        }
                        // popupWindow is normally built in attachFloatWindow; this rebuilds it
                        // only if it is null.
                        if (popupWindow == null) {
                            initPopupWindow();
                        }
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAtLocation(mActivity().getWindow().getDecorView().getRootView(), Gravity.TOP, 0, 0);
                        }
                        int dragBtnTop = viewOnScreenTop(view);
                        int dragTopFLayoutBottom = viewOnScreenBottom(frameLayoutTopView);
                        // Same test as on release: yellow means the button's top is at or above
                        // the strip's bottom, so letting go there removes the window.
                        if (dragBtnTop <= dragTopFLayoutBottom) {
                            setDeleteIcon(Color.YELLOW);
                        } else {
                            setDeleteIcon(Color.BLACK);
                        }

                        float mStopX = event.getX();
                        float mStopY = event.getY();
                        // getX/getY are relative to the button, which moves with the window, so
                        // each move adds half the offset from the press point; e.g. a finger 40 px
                        // right of it adds 20 to x, and the compound assignment truncates the
                        // fraction.
                        windowLayoutParams.x += (mStopX - mStartX) / 2;
                        windowLayoutParams.y += (mStopY - mStartY) / 2;
                        updateViewLayout(windowLayoutParams.x, windowLayoutParams.y);
                        break;
                    //滑动结束，释放按钮，吸边
                    case MotionEvent.ACTION_UP:
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        // A release within 20 px of the press position on both axes while a
                        // delayed close is pending leaves the menu as it is and schedules nothing.
                        if (Math.abs(windowLayoutParams.x - startOffsetX) <= 20
                                && Math.abs(windowLayoutParams.y - startOffsetY) <= 20 && isShowing) {
                            break;
                        }
                        int btnTop = viewOnScreenTop(view);
                        int topFLayoutBottom = viewOnScreenBottom(frameLayoutTopView);
                        if (btnTop <= topFLayoutBottom) {
                            // Dropping the button on the strip removes the window without calling
                            // destroy, and no docking is scheduled.
                            mWindowManager.removeView(rootLayout);
                            break;
                        }
                        // The menu is toggled. After 1800 ms it is closed and the button docks to
                        // the nearer edge, read from a copy of the release event since the
                        // framework recycles the event; the handler is on the main looper, so
                        // this runs on the UI thread.
                        minorRootView.setVisibility(minorRootView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        minorRootView.invalidate();
                        isShowing = true;
                        if (mHandler != null) {
                            MotionEvent upEvent = MotionEvent.obtain(event);
                            mHandler.postDelayed(() -> {
                                isShowing = false;
                                minorRootView.setVisibility(View.GONE);
                                minorRootView.invalidate();
                                // The copied event's raw x decides which edge the button docks to.
                                adsorbAnim(upEvent, view);
                                upEvent.recycle();
                            }, 1800);
                        }
                        break;
                }
                return true;
            }
        };
    }

    /**
     * Screen-space top of the view in pixels, used in the drop-strip test.
     */
    private int viewOnScreenTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];     // 该view的Y轴坐标
    }

    /**
     * Screen-space bottom, the top plus the view height.
     */
    private int viewOnScreenBottom(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] + view.getHeight();     // 该view底部的Y轴坐标
    }

    /**
     * Returns at once while the button still has a translation offset. A raw x below half the
     * screen width docks left and any other value docks right. Example on a 1080 px wide screen: a
     * release at x 300 sets the window x to -1080 and slides the button to -width/2 with an
     * overshoot; a release at x 800 sets the window x to 1080. Screen sizes come from the SDK's
     * application context.
     */
    public void adsorbAnim(MotionEvent event, View view) {
        if (view.getTranslationX() != 0) {
            return;
        }
        int screenWidth = GameSdkImpl.getInstance().mApplicationContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = GameSdkImpl.getInstance().mApplicationContext.getResources().getDisplayMetrics().heightPixels;
        // During the animation the button swallows touches; when it ends or is cancelled, a new
        // drag listener is installed and the button is re-enabled.
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //防抖 设置触摸无响应
                floatBtn.setOnTouchListener((v, event) -> true);
                floatBtn.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //恢复触摸响应
                floatBtn.setOnTouchListener(onTouchListener());
                floatBtn.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //恢复触摸响应
                floatBtn.setOnTouchListener(onTouchListener());
                floatBtn.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //设置触摸无响应
                floatBtn.setOnTouchListener((v, event) -> true);
                floatBtn.setEnabled(true);
            }
        };
        if (screenWidth / 2 > event.getRawX()) {
            updateViewLayout(-screenWidth, 0);
            if (view != null) {
                view.animate().x(-view.getWidth() / 2f).setInterpolator(new OvershootInterpolator()).setListener(animatorListener).start();
            }
        } else if (screenWidth / 2 <= event.getRawX()) {
            updateViewLayout(screenWidth, 0);
            if (view != null) {
                view.animate().x(view.getWidth() / 2f).setInterpolator(new OvershootInterpolator()).setListener(animatorListener).start();
            }
        }
    }

    /**
     * 视图控件移动
     */
    public void updateViewLayout(float x, float y) {
        if (x != 0f) {
            windowLayoutParams.x = (int) x;
        }
        if (y != 0) {
            windowLayoutParams.y = (int) y;
        }
        if (rootLayout.getWindowToken() != null) {
            mWindowManager.updateViewLayout(rootLayout, windowLayoutParams);
        }
    }

    /**
     * Creates a new full-width, wrap-height popup on each call and reuses the strip view.
     */
    private void initPopupWindow() {
        if (frameLayoutTopView == null) {
            frameLayoutTopView = topLayout();
        }
        popupWindow = new PopupWindow(mActivity());
        popupWindow.setContentView(frameLayoutTopView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
    }

    /**
     * Only Color.BLACK selects the black icon; every other value selects yellow. The icon is found
     * by the tag set in topLayout().
     */
    private void setDeleteIcon(int color) {
        int deleteResId;
        if (Color.BLACK == color) {
            deleteResId = Utils.ResUtil.getResId(applicationContext(), "drawable", "ald_delete_black");
        } else {
            deleteResId = Utils.ResUtil.getResId(applicationContext(), "drawable", "ald_delete_yellow");
        }
        // popupWindow must be non-null here, so this is called only while dragging.
        ImageView topFrameLayoutIcon = popupWindow.getContentView().findViewWithTag("ald_delete_black_imageView");
        topFrameLayoutIcon.setImageResource(deleteResId);
    }

    private FrameLayout topLayout() {
        ImageView topFrameLayoutIcon = new ImageView(mActivity());
        topFrameLayoutIcon.setTag("ald_delete_black_imageView");
        topFrameLayoutIcon.setPadding(0, 10, 0, 10);
        topFrameLayoutIcon.setImageResource(Utils.ResUtil.getResId(applicationContext(), "drawable", "ald_delete_black"));

        FrameLayout topFrameLayout = new FrameLayout(mActivity());
        int shapeBackground = Utils.ResUtil.getResId(applicationContext(), "drawable", "ald_rectangle_shape");
        topFrameLayout.setBackgroundResource(shapeBackground);
        topFrameLayout.setAlpha(0.7f);
        // The strip is a sixteenth of the screen height tall and the screen width minus that
        // height wide; e.g. on a 1080×1920 screen it is 120 px tall and 960 px wide.
        int topFrameLayoutHeight = getScreenHeight() / 16;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getScreenWidth() - topFrameLayoutHeight, topFrameLayoutHeight);
        params.gravity = Gravity.TOP | Gravity.CENTER;
        topFrameLayout.setLayoutParams(params);
        topFrameLayout.addView(topFrameLayoutIcon);
        return topFrameLayout;
    }

    private int getScreenWidth() {
        return mActivity().getResources().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return mActivity().getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * 消息异步处理
     */
    private static class FloatHandler extends Handler {
        /**
         * Main-looper construction in attachFloatWindow makes posted tasks run on the UI thread.
         */
        public FloatHandler(Looper looper) {
            super(looper);
        }

        public FloatHandler(Looper looper, Callback callback) {
            super(looper, callback);
        }

        /**
         * These overrides only delegate to Handler and add no behaviour.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }
}
