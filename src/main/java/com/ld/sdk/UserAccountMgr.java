/*
 * Holds the SDK's login session state in a singleton: the caller's LoginListener, account info,
 * the user-center popup and agreement flags. init stores the activity, creates a main-thread
 * handler and registers a receiver whose broadcast logs the user out through exitLogin. A
 * successful login schedules a coupon check on that handler, and agreement choices are kept in
 * shared preferences, with the last value read or saved cached in isCheck.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.ui.dialog.ToggleListener;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.ld.sdk.common.util.SpUtils;

public class UserAccountMgr {
    private static UserAccountMgr instance;
    private boolean isCheck;
    Activity mContext;
    UserCenterPopupWindow window;
    private LoginListener mLoginListener;
    private AccountInfo mAccountInfo;
    private boolean isCheckProtocol;
    private Handler mHandler;
    private OutLoginReceiver mOutLoginReceiver;
    /**
     * Cleared on logout and by noNewCoupon.
     */
    boolean isNewCoupon;
    ToggleListener mDialogCloseListener;

    public static synchronized UserAccountMgr getInstance() {
        if (instance == null) {
            instance = new UserAccountMgr();
        }
        return instance;
    }

    /**
     * Must run before a successful callbackLogin, which posts to mHandler without creating it.
     */
    public void init(Activity context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        registerOutLoginReceiver(context);
    }

    private void registerOutLoginReceiver(Context context) {
        mOutLoginReceiver = new OutLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ld.outlogin.action");
        // From Android 13 a dynamic receiver needs an export flag; NOT_EXPORTED keeps other apps'
        // broadcasts from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mOutLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mOutLoginReceiver, filter);
        }
    }

    public void unInit() {
        // Unregisters from mContext, the same activity init registered on; calling again does
        // nothing because the field is cleared.
        if (mOutLoginReceiver != null && mContext != null) mContext.unregisterReceiver(mOutLoginReceiver);
        mOutLoginReceiver = null;
    }


    public void onFunnel(int target, String extValue, RequestListener listener) {

    }

    public void exitLogin() {
        // With no listener set, nothing is closed or cleared.
        if(null != mLoginListener) {
            closeUserCenterDialog();
            FlyingBall.getInstance().disappear();
            isNewCoupon = false;
            mLoginListener.onLogout();
        }
    }

    public void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    public void callbackLogin(boolean isSuccess, String userid, String token, String userName, String message) {
        if(null != mLoginListener) {
            if(isSuccess) {
                // The coupon check runs 2000 ms later on the handler's thread, after onSuccess has
                // already been delivered.
                mHandler.postDelayed(new CouponCheckRunnable(this), 2000);
                mLoginListener.onSuccess(userid, token, userName);
            } else {
                mLoginListener.onError(message);
            }
        }
    }

    public boolean isNewCoupon() {
        return isNewCoupon;
    }

    public void noNewCoupon() {
        isNewCoupon = false;
    }

    final void checkNewCoupon() {
        // The reply goes to CouponListCallbackImpl, which receives this manager.
        LdAccountMgr.getInstance().getCouponList(1, new CouponListCallbackImpl(this));
    }

    public class OutLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires for the outlogin action registered in registerOutLoginReceiver.
            exitLogin();
        }
    }

    //Whether to check to agree to the registration protocol
    public void setIsCheckProtocol(boolean b){
        isCheckProtocol = b;
    }

    public boolean getIsCheckProtocol(){
        return isCheckProtocol;
    }

    public void setDialogCloseListener(ToggleListener listener) {
        mDialogCloseListener = listener;
    }

    public boolean isShowWindow() {
        return null != window && window.isShowing();
    }

    public void createPopWindow(int id) {
        // Created lazily so the popup can be shown before init; posting keeps the window work on
        // the main thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(new UserCenterShowRunnable(this, id));
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // Unlike createPopWindow, this binds to the calling thread's looper, so the first
            // caller decides which thread later posts run on.
            mHandler = new Handler(Looper.myLooper());
        }
        return mHandler;
    }

    public boolean isShowPopWindow(){
        // True when no window exists or it is hidden, the inverse of isShowWindow.
        return null == window || !window.isShowing();
    }

    public void closeUserCenterDialog() {

        if (window != null && window.isShowing()) {
             window.dismiss();
        }

    }

    public void setAccountInfo(AccountInfo info) {
        mAccountInfo = info;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }


    //Read whether the user service agreement has been accepted
    public boolean getEmpowerStatus(Context context) {
        // isCheck is shared with the service agreement methods below, so checkUserEmpowerStatus
        // returns whichever flag was read or saved last.
        isCheck = SpUtils.getBooleanValue(context, "saveUserServiceAgreement");
        return isCheck;
    }
    //Save whether the user service agreement has been accepted
    public void saveEmpowerStatus(Context context, boolean b) {
         SpUtils.setBooleanValue(context, "saveUserServiceAgreement", b);
         isCheck = b;
    }

    //Read whether the service agreement has been accepted
    public boolean getUserEmpowerStatus(Context context) {
        isCheck = SpUtils.getBooleanValue(context, "saveServiceAgreement");
        return isCheck;
    }
    //Save whether the service agreement has been accepted
    public void saveUserEmpowerStatus(Context context, boolean b) {
         SpUtils.setBooleanValue(context, "saveServiceAgreement", b);
         isCheck = b;
    }

    //Read whether the service agreement acceptance has been reported
    public boolean getReportUserEmpowerStatus(Context context) {
        return SpUtils.getBooleanValue(context, "reportServiceAgreement");
    }
    //Mark the service agreement acceptance as reported
    public void saveReportUserEmpowerStatus(Context context) {
         // Only ever set to true here; nothing in this class resets it.
         SpUtils.setBooleanValue(context, "reportServiceAgreement", true);
    }


    public boolean checkUserEmpowerStatus() {
        return isCheck;
    }

    /**
     * Changes the cached flag only; preferences are untouched.
     */
    public void setUserEmpowerStatus(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
