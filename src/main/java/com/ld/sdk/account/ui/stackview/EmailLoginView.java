/*
 * Shows a username and password login screen that can also log in with a saved account's stored
 * token, and reports each attempt to analytics. initView wires the views, prefills from the last
 * saved session and attaches text watchers that enable the login button. Picking a saved account
 * or an auto-login session goes through setAutoLoginInfo, which keeps the uid and token in the two
 * fields' view tags. accountLogin, thirdPartyLogin and registerLogin all send a LoginInfo to
 * LdAccountMgr, and its callback ends in loginResult. The flags isLoginIn, isAutoFillAccount,
 * isNotListener and isCurrentPage carry state between these steps.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.analytics.AnalyticsManager;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.adapter.SelectItemAdapter;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginCallback;
import com.ld.sdk.account.ui.stackview.weight.MyEditText;
import com.ld.sdk.common.util.FunnelUtils;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

public class EmailLoginView extends BaseStackView implements View.OnClickListener {
    Activity mContext;
    private Dialog dialog;
    private View.OnClickListener listener;
    /**
     * Holds the id returned by beginEvent when a login starts, so loginResult can close the same
     * analytics event.
     */
    private int initReportTaskId;//登录页面上报事件ID
    /**
     * Set when a login request is sent and cleared only in loginResult. While it is set,
     * accountLogin and thirdPartyLogin return at once, so repeated taps or Enter presses send one
     * request.
     */
    private boolean isLoginIn;
    private ListView mAccountListView;
    private RelativeLayout selectChick;//选择按钮
    private ImageView selectImg;//右侧箭头图标
    ImageView seePwdImg;
    View mAccountListLayout;
    MyEditText passwordET;
    MyEditText userName;
    Button loginBtn;
    private TextView forgetPassword;
    private TextView register;
    /**
     * When true, accountLogin sends the uid and token kept in the view tags instead of the typed
     * password. The first edit to either field clears it.
     */
    boolean isAutoFillAccount;//当前用户名和密码是否自动填充
    /**
     * Raised only inside setAutoLoginInfo so the text watcher ignores its own setText calls.
     * Without it, the username change would run clearAccountContent and wipe the autofill while it
     * is being made.
     */
    boolean isNotListener;
    private boolean isCurrentPage;//是否处于当前界面

    public EmailLoginView(Activity context, View.OnClickListener listener) {
        super(context, "ld_login_account");
        this.listener = listener;
        initView(context, listener);
    }

    @Override
    public void agreement() {
        super.agreement();
    }

    @Override
    public void onClick(View v) {
        // Handles only the two views this class registers itself on. The selector toggles the
        // account list, and the eye icon toggles password visibility and then moves the caret to
        // the end.
        if (v.getId() == getViewId("login_account_select_chick")) {
            setAccountListStatus(false);
        } else if (v.getId() == getViewId("see_pwd_img")) {
            passwordET.seePwdClick(seePwdImg, false);
            setPwdSelection();
        }
    }

    /**
     * The order matters here. setLoginStatus empties the fields first, then the saved session may
     * fill them, and the text watchers are attached last so that prefill does not clear the
     * autofill state.
     */
    private void initView(final Activity context, View.OnClickListener listener) {
        FunnelUtils.onFunnel(80010, "display");
        this.mContext = context;
        passwordET = (MyEditText) contentView.findViewById(ResIdManger.getResId(context, "id", "login_account_password"));
        userName = (MyEditText) contentView.findViewById(ResIdManger.getResId(context, "id", "login_account_username"));
        userName.setOnFocusChangeListener(focusChangeListener);

        forgetPassword = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "login_account_forget_password"));
        forgetPassword.setTag(4);
        forgetPassword.setOnClickListener(listener);
        loginBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "login_account_login"));
        // Stays disabled until the watchers see valid lengths or setAutoLoginInfo enables it.
        loginBtn.setEnabled(false);
        register = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "register_view"));
        mAccountListView = (ListView) ResIdManger.getResViewId(context, "account_list_view", contentView);
        mAccountListLayout = ResIdManger.getResViewId(context, "account_list_layout", contentView);
        selectChick = (RelativeLayout) ResIdManger.getResViewId(context, "login_account_select_chick", contentView);
        selectImg = (ImageView) ResIdManger.getResViewId(context, "login_account_select", contentView);
        selectChick.setOnClickListener(this);
        seePwdImg = (ImageView) ResIdManger.getResViewId(context, "see_pwd_img", contentView);
        seePwdImg.setOnClickListener(this);
        setTestViewAntiAlias(forgetPassword);
        setTestViewAntiAlias(register);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance().reportButtonClick(mContext, "账号登录按钮点击");
                accountLogin(context);
            }
        });

        register.setTag(105);
        register.setOnClickListener(listener);
        passwordET.setOnEditorActionListener(onEditorActionListener);
        userName.setOnEditorActionListener(onEditorActionListener);
        setLoginStatus();
        final List<PublicUserInfo> userAccountList = AccountFileSystem.getInstance().getUserAccountList(mContext);
        // With no saved accounts, the selector is hidden and no adapter or item listeners are set.
        if (userAccountList == null || userAccountList.isEmpty()) {//没有缓存过的账号信息
            selectChick.setVisibility(View.GONE);
        } else {
            selectChick.setVisibility(View.VISIBLE);
            SelectItemAdapter mSelectItemAdapter = new SelectItemAdapter(mContext, userAccountList);
            mAccountListView.setAdapter(mSelectItemAdapter);
            mAccountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list handed to the adapter.
                    PublicUserInfo publicUserInfo = userAccountList.get(position);
                    setAutoLoginInfo(publicUserInfo.username, publicUserInfo.ldUserId, publicUserInfo.login_info);
                }
            });
            mAccountListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAccountListStatus(false);
                }
            });
            mSelectItemAdapter.setDeleteListener(new SelectItemAdapter.DeleteAccountListener() {
                @Override
                public void onDeleteAccount(String userName) {
                    // Acts only when the removed account is the one shown. Clearing it resets the
                    // autofill state, so a later login cannot send that account's uid and token
                    // from the tags.
                    if (EmailLoginView.this.userName.getText().toString().equals(userName)) {
                        EmailLoginView.this.userName.setText("");
                        clearAccountContent();
                    }
                }
            });
        }
        // With autoLogin equal to 1, the saved session fills the form like a picked account and
        // logs in by token. Otherwise only the username is restored and the password stays empty.
        Session session = AccountFileSystem.getInstance().autoLoadUser(mContext);
        if (session != null) {
            if (session.autoLogin == 1) {
                setAutoLoginInfo(session.userName, session.ldUserId, session.loginInfo);
            } else {
                userName.setText(session.userName);
                passwordET.setText("");
            }
            setAccountSelection();
        }
        //监听输入，更新登录按钮和密码可见图标
        userName.setTextWatcherListener(textWatcherListener);
        passwordET.setTextWatcherListener(textWatcherListener);
        // A tap anywhere on the outer layout always hides the account list, because isHide is
        // true.
        ResIdManger.getResViewId(mContext, "account_login_layout", contentView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAccountListStatus(true);
            }
        });
        if (LdReportDataMgr.getInstance().isAdServing()) {
            forgetPassword.setVisibility(View.VISIBLE);
        }
        View back_login = ResIdManger.getResViewId(mContext, "back_login", contentView);
        back_login.setTag(11);
        back_login.setOnClickListener(listener);
    }

    private MyEditText.TextWatcherListener textWatcherListener = new MyEditText.TextWatcherListener() {
        @Override
        public void afterTextChanged(EditText view, String text, int length) {
            if (view == userName) {//用户名
                if (isNotListener) return;
                // Typing in the username closes an open account list.
                if (mAccountListLayout.getVisibility() == View.VISIBLE) {
                    mAccountListLayout.setVisibility(View.GONE);
                    setAccountListStatus(true);
                }
                // Emptying the username also empties the password.
                if (text.equals("")) {
                    passwordET.setText("");
                }
                // Enabling needs a username of at least 4 characters and a password of at least 6,
                // whichever field changes.
                loginBtn.setEnabled(length < 4 || passwordET.getText().toString().length() < 6 ? false : true);
                // Example: after an account is picked, typing one more username character enables
                // the button, because the password is still the 6-char placeholder.
                // clearAccountContent then empties the password, the password branch runs with the
                // flag already false, and the button is disabled again.
                if (isAutoFillAccount) {//用户改动
                    clearAccountContent();
                }
            } else if (view == passwordET) {
                if (isNotListener)return;
                // The first password edit after an autofill discards the placeholder. The flag is
                // cleared before setText(""), so the nested watcher call takes the else branch and
                // disables the button.
                if (isAutoFillAccount) {
                    isAutoFillAccount = false;
                    passwordET.setText("");
                } else {
                    if (!LdReportDataMgr.getInstance().isAdServing()) {
                        // The eye icon shows only while the password has text, and only when ad
                        // serving is off.
                        seePwdImg.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
                    }
                    // Example: username "abcd" (4) with password "12345" (5) keeps the button
                    // disabled; a sixth password character enables it.
                    loginBtn.setEnabled(length < 6 ||  userName.getText().toString().length() < 4 ? false : true);
                }
            }
        }
    };

    final void clearAccountContent() {
        // The flag is cleared before the password is emptied, so the watcher call that setText
        // triggers takes the normal path instead of the autofill branch.
        isAutoFillAccount = false;
        passwordET.setText("");
        userName.setPadding((int) mContext.getResources().getDimension(ResIdManger.getResId(mContext, "dimen", "ld_dp_13")),
                0, 0, 0);
        setAccountListStatus(true);
    }

    /**
     * 设置多账号信息列表
     * isHide true:始终隐藏{@link EmailLoginView#mAccountListLayout}，false:根据点击事件隐藏{@link EmailLoginView#mAccountListLayout}
     */
    public void setAccountListStatus(boolean isHide) {
        // The list is shown only when it is hidden and isHide is false. Every other case hides it
        // and sets the down arrow, so passing false acts as a toggle.
        if (mAccountListLayout.getVisibility() == View.GONE && !isHide) {
            mAccountListLayout.setVisibility(View.VISIBLE);
            selectImg.setImageResource(ResIdManger.getResId(mContext, "drawable", "ld_login_register_arrow_up"));
        } else {
            selectImg.setImageResource(ResIdManger.getResId(mContext, "drawable", "ld_login_register_arrow_down"));
            mAccountListLayout.setVisibility(View.GONE);
        }
    }

    //设置自动登录
    final void setAutoLoginInfo(String username, String uid, String loginInfo) {
        // The uid and token go into the view tags, where accountLogin reads them back. The
        // "******" placeholder is six characters long, which meets the password length rule.
        isNotListener = true;
        isAutoFillAccount = true;
        userName.setText(username);
        passwordET.setText("******");
        userName.setTag(uid);
        passwordET.setTag(loginInfo);
        loginBtn.setEnabled(true);
        seePwdImg.setVisibility(View.GONE);
        passwordET.seePwdClick(seePwdImg, true);
        userName.requestFocus();
        setAccountListStatus(true);
        setAccountSelection();
        isNotListener = false;
    }

    public void accountLogin(final Activity context) {
        if (isLoginIn) return;
        LoginInfo loginInfo = new LoginInfo();
        // Only the username is trimmed. The password is sent exactly as typed.
        final String username = userName.getText().toString().trim();
        final String password = passwordET.getText().toString();
        isLoginIn = true;
        dialog = LdDialogHelper.showProgress(context, ResIdManger.getResString(mContext, "ld_account_loading_text"), false);
        FunnelUtils.onFunnel(80013, "click");
        // An autofilled form sends AUTO_LOGIN with the uid and token taken from the tags. A typed
        // form sends USERNAME with the password.
        if (isAutoFillAccount) {
            loginInfo.uid = (String) userName.getTag();
            loginInfo.token = (String) passwordET.getTag();
            loginInfo.username = username;
            loginInfo.loginmode = "AUTO_LOGIN";
        } else {
            loginInfo.username = username;
            loginInfo.password = password;
            loginInfo.loginmode = "USERNAME";
        }
        // Marks that beginEvent has opened an event, so loginResult will end it.
        isCurrentPage = true;
        initReportTaskId = AnalyticsManager.getInstance().beginEvent("login_status", "账号登录");
        LdAccountMgr.getInstance().login(loginInfo, new LoginCallback() {
            @Override
            public void success(String username, String login_info, String uid) {
                loginResult(true, username, login_info, uid, "");
            }

            @Override
            public void fail(String message) {
                loginResult(false, "", "", "", message);
            }
        });
    }

    /**
     * Logs in with the account and token a third-party sign-in gave, in that sign-in's login mode.
     */
    public void thirdPartyLogin(String loginType, String uid, String token) {
        if (isLoginIn) return;
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginmode = loginType;
        // The third-party uid is used as both the username and the uid, and the token goes into
        // auth.
        loginInfo.username = uid;
        loginInfo.uid = uid;
        loginInfo.auth = token;
        isLoginIn = true;
        dialog = LdDialogHelper.showProgress(mContext, ResIdManger.getResString(mContext, "ld_account_loading_text"), false);
        isCurrentPage = true;
        initReportTaskId = AnalyticsManager.getInstance().beginEvent("login_status", loginType);
        LdAccountMgr.getInstance().login(loginInfo, new LoginCallback() {
            @Override
            public void success(String username, String login_info, String uid) {
                loginResult(true, username, login_info, uid, "");
            }

            @Override
            public void fail(String message) {
                loginResult(false, "", "", "", message);
            }
        });
    }

    /**
     * Logs in with an account just registered.
     */
    public void registerLogin(Activity context, String username, String password) {
        // These setText calls pass through the text watchers, so the login mode follows whatever
        // isAutoFillAccount the watchers leave before accountLogin reads the fields.
        userName.setText(username);
        passwordET.setText(password);
        accountLogin(context);
    }

    final void loginResult(boolean isSuccess, String username, String login_info, String uid, String message) {
        // dialog is assigned in both login methods before the request is sent, so it is set
        // whenever this callback runs.
        dialog.dismiss();
        isLoginIn = false;
        // isCurrentPage is set only where a login starts (accountLogin, thirdPartyLogin), so the
        // analytics event is closed once and only for an event that beginEvent opened.
        if (isCurrentPage) {
            AnalyticsManager.getInstance().endEvent(mContext, initReportTaskId, isSuccess ? null : message);
        }
        isCurrentPage = false;
        dealLogin(mContext, isSuccess, username, login_info, uid, message);
        // On failure, focus moves to the login button, but only if neither input field has it.
        if (!isSuccess) {
            if (passwordET != null && userName != null && !passwordET.hasFocus() && !userName.hasFocus()) {
                loginBtn.setFocusable(true);
                loginBtn.setFocusableInTouchMode(true);
                loginBtn.requestFocus();
            }
        }
    }

    private void setLoginStatus() {
        userName.setText("");
        passwordET.setText("");
        FunnelUtils.onFunnel(80014, "click");

        forgetPassword.setVisibility(View.VISIBLE);
        // Limits username input to ASCII letters, digits and underscore.
        userName.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_"));
        userName.setInputType(InputType.TYPE_CLASS_TEXT);//登录时，用户名
        passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A password input type makes TextView switch to a monospace typeface, so the default
        // typeface is restored afterwards.
        passwordET.setTypeface(Typeface.DEFAULT);
        if (!userName.isFocused()) {
            userName.setFocusable(true);
            userName.setFocusableInTouchMode(true);
            userName.requestFocus();
        } else {
            setAccountSelection();
        }
    }

    final void setAccountSelection() {
        try {
            // Moves the caret to the end only when the text is longer than one character. Any
            // exception is printed and ignored.
            if (userName.getText().toString().length() > 1) {
                userName.setSelection(userName.getText().length());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void setPwdSelection() {
        try {
            if (passwordET.getText().toString().length() > 1) {
                passwordET.setSelection(passwordET.getText().length());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Reacts only to Enter key events, and skips them while the activity is finishing.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (mContext == null || mContext.isFinishing()) {
                    return false;
                }
                // Acting on ACTION_DOWN alone keeps one key press to one login. The method returns
                // false, so default editor handling still runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    AnalyticsManager.getInstance().reportButtonClick(mContext, "账号登录按钮点击");
                    accountLogin(mContext);
                }
            }
            return false;
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus puts the caret at the end of the username.
            if (hasFocus) {
                setAccountSelection();
            }
        }
    };
}
