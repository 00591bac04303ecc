/*
 * Builds the account management page: it inflates a layout, wires its rows to a shared click
 * listener, and fills in the user ID, coin balance and binding status from the current session.
 * setBindStatus alone writes binding state, at construction, on resetView and after a successful
 * Google bind. Binding Google is a round trip: a tap registers a one-shot broadcast receiver and
 * opens the login activity, and the receiver submits the returned token, refreshes the view and
 * unregisters itself. Eye icons toggle masked email and Google account text, the full value kept
 * in each status view's tag.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.LoginActivity;
import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.utils.Utils;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

public class AccountManagerView extends BaseAccountView {

    private View myInfoLayout;
    private View mEmailLayout;
    private View mGoogleAccountLayout;
    private ImageView mEmailRightImg;
    TextView mLdCoinTv;
    TextView mLdIdTv;
    TextView mEmailStatusTv;
    TextView mGoogleAccountStatusTv;

    /**
     * Non-null only while a Google bind is pending; it is cleared by the receiver itself or on
     * detach, so at most one is registered.
     */
    BindGoogleBroadcastReceiver mBindGoogleBroadcastReceiver;
    ImageView mEmailEyeImg;
    ImageView mGoogleAccountEyeImg;
    private ImageView mGoogleAccountRightImg;
    /**
     * The hosting activity, kept for clipboard access, toasts, receiver registration and resource
     * strings after construction.
     */
    Context mContext;

    public AccountManagerView(Activity activity, OnClickListener listener) {
        super(activity);
        mContext = activity;
        initView(activity, listener);
    }

    /**
     * Refreshes only the ID and binding rows; the coin balance is fetched once in initView unless
     * updateLdCoinNumber is called again.
     */
    @Override
    public void resetView() {
        initData();
    }

    private void initData() {
        setBindStatus();
    }

    public void initView(Activity activity, final OnClickListener listener) {
        // The layout is looked up by name at run time, and inflating with this as root attaches it
        // to this view.
        int layoutId = getResources().getIdentifier("ld_account_manager_layout", "layout",
                activity.getPackageName());
        View view = LayoutInflater.from(activity).inflate(layoutId, this);
        mLdCoinTv = (TextView) ResIdManger.getResViewId(activity, "ld_coin_tv", view);
        // The tag tells the shared click listener which page to open
        View rechargeBtn = ResIdManger.getResViewId(activity, "recharge_btn", view);
        rechargeBtn.setOnClickListener(listener);
        rechargeBtn.setTag(20000);
        mEmailRightImg = (ImageView) ResIdManger.getResViewId(activity, "email_right_img", view);
        mEmailEyeImg = (ImageView) ResIdManger.getResViewId(activity, "email_eye_img", view);
        mGoogleAccountEyeImg = (ImageView) ResIdManger.getResViewId(activity, "google_account_eye_img", view);
        mGoogleAccountRightImg = (ImageView) ResIdManger.getResViewId(activity, "google_account_right_img", view);
        myInfoLayout = ResIdManger.getResViewId(activity, "my_info_layout", view);
        mEmailLayout = ResIdManger.getResViewId(activity, "email_layout", view);
        mEmailStatusTv = (TextView) ResIdManger.getResViewId(activity, "email_status_tv", view);
        mGoogleAccountLayout = ResIdManger.getResViewId(activity, "google_account_layout", view);
        mGoogleAccountStatusTv = (TextView) ResIdManger.getResViewId(activity, "google_account_status_tv", view);
        mLdIdTv = (TextView) ResIdManger.getResViewId(activity, "ld_id_tv", view);
        // Tapping the ID copies the shown text to the clipboard and confirms with a toast.
        mLdIdTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("text", mLdIdTv.getText().toString()));
                LdToastUitl.ToastMessage(mContext, ResIdManger.getResString(mContext, "ld_copy_success_text"));
            }
        });
        View orderRecordLayout = ResIdManger.getResViewId(activity, "order_record_layout", view);
        // Tag 6000 opens order records; reset password uses 5000 and my info 1000 below.
        orderRecordLayout.setTag(6000);
        orderRecordLayout.setOnClickListener(listener);
        // Fills the ID and binding rows before the click handlers below read their text and tags.
        setBindStatus();
        updateLdCoinNumber();
        View resetPasswordLayout = ResIdManger.getResViewId(activity, "reset_password_layout", view);
        resetPasswordLayout.setOnClickListener(listener);
        myInfoLayout.setOnClickListener(listener);
        resetPasswordLayout.setTag(5000);
        myInfoLayout.setTag(1000);
        mEmailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the row shows exactly the unbound string that setBindStatus
                // writes, so a bound row ignores taps.
                if (mEmailStatusTv.getText().toString().equals(ResIdManger
                        .getResString(activity, "ld_unbound_text"))) {
                    // A throwaway view tagged 2000 is clicked so the shared listener handles it as
                    // if a tagged bind email button were tapped.
                    View bindEmailView = new View(mContext);
                    bindEmailView.setOnClickListener(listener);
                    bindEmailView.setTag(2000);
                    bindEmailView.performClick();
                }
            }
        });
        mGoogleAccountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoogleAccountStatusTv.getText().toString()
                        .equals(ResIdManger.getResString(mContext, "ld_unbound_text"))) {
                    try {
                        // Drops any receiver left from an earlier tap so repeated taps never leave
                        // two registered.
                        if (mBindGoogleBroadcastReceiver != null) {
                            mContext.unregisterReceiver(mBindGoogleBroadcastReceiver);
                        }
                        mBindGoogleBroadcastReceiver = new BindGoogleBroadcastReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("bind_google_action");
                        // On Android 13 and later the receiver is registered as not exported, so
                        // only broadcasts from this app reach it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            mContext.registerReceiver(mBindGoogleBroadcastReceiver, filter,
                                    Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            mContext.registerReceiver(mBindGoogleBroadcastReceiver, filter);
                        }

                        // The receiver is registered first so it is ready for a bind_google_action
                        // broadcast while page 10004 of the login activity is open.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("pageId", 10004);
                        activity.startActivity(intent);

                    } catch (Exception e) {
                        // Any failure in registering or starting the activity is printed and
                        // swallowed, leaving the page unchanged.
                        e.printStackTrace();
                    }
                }
            }
        });
        mEmailEyeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eye is made visible only by setBindStatus, which sets its tag to hide and
                // stores the full address in the status view's tag; hide then shows that address,
                // show masks the current text again.
                if (mEmailEyeImg.getTag().equals("hide")) {
                    mEmailEyeImg.setTag("show");
                    mEmailStatusTv.setText((String) mEmailStatusTv.getTag());
                    int resId = ResIdManger.getResId(activity, "drawable", "ld_show_pwd_icon");
                    mEmailEyeImg.setImageResource(resId);
                } else if (mEmailEyeImg.getTag().equals("show")) {
                    mEmailEyeImg.setTag("hide");
                    mEmailStatusTv.setText(LdUtils.emailHide(mEmailStatusTv.getText().toString()));
                    int resId = ResIdManger.getResId(activity, "drawable", "ld_show_email_icon");
                    mEmailEyeImg.setImageResource(resId);
                }
            }
        });
        mGoogleAccountEyeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the Google account row, using the full account stored in its
                // status view's tag.
                if (mGoogleAccountEyeImg.getTag().equals("hide")) {
                    mGoogleAccountEyeImg.setTag("show");
                    mGoogleAccountStatusTv.setText((String) mGoogleAccountStatusTv.getTag());
                    int resId = ResIdManger.getResId(activity, "drawable", "ld_show_pwd_icon");
                    mGoogleAccountEyeImg.setImageResource(resId);
                } else if (mGoogleAccountEyeImg.getTag().equals("show")) {
                    mGoogleAccountEyeImg.setTag("hide");
                    mGoogleAccountStatusTv.setText(LdUtils.emailHide(mGoogleAccountStatusTv.getText().toString()));
                    int resId = ResIdManger.getResId(activity, "drawable", "ld_show_email_icon");
                    mGoogleAccountEyeImg.setImageResource(resId);
                }
            }
        });
        ResIdManger.getResViewId(activity, "exit_login_layout", view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit logs out through both account managers, the session holder first with
                // false.
                LdAccountMgr.getInstance().logOutLogin(false);
                UserAccountMgr.getInstance().exitLogin();
            }
        });
        // The close icon from the base view is shown and wired with tag 1123 only in portrait and
        // only if the base view provides it.
        if (!LdUtils.isLandscape(activity)) {
            if(mCloseImg != null) {
                mCloseImg.setVisibility(VISIBLE);
                mCloseImg.setTag(1123);
                mCloseImg.setOnClickListener(listener);
            }
        }
    }

    /**
     * Fetches the wallet asynchronously and writes the integer as text when the callback fires, so
     * 150 becomes "150"; the true flag is passed straight to getUserWallet.
     */
    public void updateLdCoinNumber() {
        LdAccountMgr.getInstance().getUserWallet(true, new RequestCallback<Integer>() {
            @Override
            public void callback(Integer data) {
                mLdCoinTv.setText(data + "");
            }
        });
    }

    /**
     * One-shot receiver: whatever the intent holds, it unregisters itself after its first
     * broadcast, so a new Google bind needs another tap.
     */
    public class BindGoogleBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String token = intent.getStringExtra("token");
                String googleAccount = intent.getStringExtra("googleAccount");
                // With an empty token no bind request is sent, yet the receiver still unregisters
                // below.
                if (!Utils.isEmptyString(token)) {
                    LdAccountMgr.getInstance().bindGoogle(token, googleAccount, new RequestListener() {
                        @Override
                        public void callback(int code, String data) {
                            // Code 1000 counts as success: the rows are rebuilt from the session
                            // and a success toast is shown; any other code toasts the returned
                            // data as the message.
                            if (code == 1000) {
                                setBindStatus();
                                LdToastUitl.ToastMessage(mContext,
                                        ResIdManger.getResString(mContext, "ld_google_account_bind_success_text"));
                            } else {
                                LdToastUitl.ToastMessage(mContext, data);
                            }
                        }
                    });
                }
            }
            // Unregisters through the field, which points to this instance while its bind is
            // pending, and clears it so onDetachedFromWindow does not unregister a second time.
            if (mBindGoogleBroadcastReceiver != null) {
                mContext.unregisterReceiver(mBindGoogleBroadcastReceiver);
                mBindGoogleBroadcastReceiver = null;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // a bind left unfinished: its receiver goes with the page
        if (mBindGoogleBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBindGoogleBroadcastReceiver);
            mBindGoogleBroadcastReceiver = null;
        }
    }

    /**
     * Without a current session nothing changes. Email counts as bound only when the address is
     * non-empty and isBindEmail is set; the Google account counts as bound when non-empty. A bound
     * row hides its arrow (INVISIBLE keeps its space), shows the eye tagged hide, displays the
     * masked value and keeps the full value in the status view's tag.
     */
    final void setBindStatus() {
        Session currentSession = LdAccountMgr.getInstance().getCurSession();
        if (currentSession != null) {
            mLdIdTv.setText(LdAccountMgr.getInstance().getUserId());
            if(!LdUtils.isEmptyString(currentSession.email) && currentSession.isBindEmail) {
                mEmailRightImg.setVisibility(INVISIBLE);
                mEmailEyeImg.setVisibility(VISIBLE);
                mEmailEyeImg.setTag("hide");
                mEmailStatusTv.setText(LdUtils.emailHide(currentSession.email));
                mEmailStatusTv.setTag(currentSession.email);
            } else {
                mEmailStatusTv.setText(ResIdManger.getResString(mContext, "ld_unbound_text"));
            }
            if (LdUtils.isEmptyString(currentSession.googleAccount)) {
                mGoogleAccountStatusTv.setText(ResIdManger.getResString(mContext, "ld_unbound_text"));
            } else {
                mGoogleAccountRightImg.setVisibility(INVISIBLE);
                mGoogleAccountEyeImg.setVisibility(VISIBLE);
                mGoogleAccountEyeImg.setTag("hide");
                mGoogleAccountStatusTv.setText(LdUtils.emailHide(currentSession.googleAccount));
                mGoogleAccountStatusTv.setTag(currentSession.googleAccount);
            }
        }
    }

    /**
     * This page has an empty title and no back button.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isNeedBack() {
        return false;
    }
}
