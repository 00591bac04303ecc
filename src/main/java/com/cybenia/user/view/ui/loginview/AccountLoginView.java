/*
 * Drives the account-and-password login screen: initView wires its widgets, fills the fields from
 * the saved session and builds a drop-down of accounts stored on the device. Navigation clicks go
 * to the shared listener by tag, while login, delete-account, password-visibility and drop-down
 * clicks are handled here. A login click validates input, then calls the login API behind a
 * progress dialog and reports success to the result listener. Two text watchers strip spaces, and
 * any edit to the user name clears the password.
 */
package com.cybenia.user.view.ui.loginview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.model.LoginMode;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.Utils.AllCapTransformationMethod;
import com.cybenia.common.util.Utils.ConfigUtil;
import com.cybenia.common.util.Utils.ResUtil;
import com.cybenia.common.util.Utils.UserFileUtil;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.LPTempData;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.GameProject;
import com.cybenia.user.Session;
import com.cybenia.user.UserInfo;
import com.cybenia.user.view.activity.LoginActivity;
import com.cybenia.user.view.adapter.SelectItemAdapter;
import com.cybenia.user.view.ui.dialog.TipsDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginView extends BaseStackView {

    /**
     * Anchor under which the saved-account drop-down opens.
     */
    private LinearLayout userNameLayout;
    public EditText userName;
    public EditText password;
    private ImageView pullImage;
    private ImageView ivPwdIsShow;

    private int REQ_ONE_TAP = 4324235;


    private View.OnClickListener listener;


    private LoginActivity.LoginResultListener loginResultListener;

    /**
     * Built once in initPopuWindow and only opened or closed afterwards by selectAccount.
     */
    private PopupWindow selectPopupWindow;

    /**
     * The base constructor is given the layout name and provides contentView, so initView can only
     * run after super.
     */
    public AccountLoginView(Activity activity, View.OnClickListener listener, LoginActivity.LoginResultListener resultListener) {
        super(activity, "ald_pwd_login");
        this.listener = listener;
        loginResultListener = resultListener;
        initView(activity, listener);
    }

    private void initView(Activity activity, View.OnClickListener listener) {
        userNameLayout = contentView.findViewById(ResUtil.getResId(activity, "id", "gowan_login_account_username_layout"));
        LinearLayout fastRegister = contentView.findViewById(ResUtil.getResId(activity, "id", "ald_login_account_fast_register"));
        userName = contentView.findViewById(ResUtil.getResId(activity, "id", "ald_login_account_username"));
        password = contentView.findViewById(ResUtil.getResId(activity, "id", "ald_login_account_password"));
        ivPwdIsShow = contentView.findViewById(ResUtil.getResId(activity, "id", "ald_login_pwd_isshow_iv"));
        Button pwdLogin = contentView.findViewById(ResUtil.getResId(activity, "id", "ald_login_pwd_confirm"));
        TextView forgetPassword = contentView.findViewById(ResUtil.getResId(activity, "id", "gowan_login_account_forget_password"));
        pullImage = contentView.findViewById(ResUtil.getResId(activity, "id", "ald_login_pwd_account_select"));
        final TextView deleteAccountBt = contentView.findViewById(ResUtil.getResId(activity, "id", "ald_delete_account"));
        //更多登录方式
        LinearLayout otherLogin = contentView.findViewById(ResUtil.getResId(activity, "id", "ald_toher_login"));

        // Each navigation control carries an operation tag, so the single shared listener can tell
        // which one fired.
        fastRegister.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_REGISTER);
        fastRegister.setOnClickListener(listener);
        forgetPassword.setTag(LoginActivity.OPERATE_JUMP_FORGET_PASSWORD);
        forgetPassword.setOnClickListener(listener);

        otherLogin.setTag(LoginActivity.OPERATE_LOGIN_MAIN);
        otherLogin.setOnClickListener(listener);

        // Deleting an account asks for confirmation first and acts on the currently logged-in
        // user, not on the text typed into the fields.
        deleteAccountBt.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Session session;
                        // With no logged-in user there is nothing to delete, so only a one-button
                        // tip asking the user to log in is shown.
                        if (LPTempData.getInstance().user == null) {
                            TipsDialog anotherTipsDialog = new TipsDialog(activity, false, false);
                            anotherTipsDialog.setTitleText(activity.getResources().getString(ResUtil.getResId(activity.getApplicationContext(), "string", "ald_tip")));
                            anotherTipsDialog.setActionText(activity.getResources().getString(ResUtil.getResId(activity.getApplicationContext(), "string", "ald_enter")));
                            anotherTipsDialog.setContentText(activity.getResources().getString(ResUtil.getResId(activity.getApplicationContext(), "string", "ald_pleas_login")));
                            anotherTipsDialog.show();
                        } else {
                            // The session is held in a final local so the confirm and API
                            // callbacks keep working on this same user object.
                            session = LPTempData.getInstance().user;
                            final TipsDialog tipsDialog = new TipsDialog(activity, false, true);
                            tipsDialog.setCancelText(activity.getResources().getString(ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_cancel")));
                            tipsDialog.setActionText(activity.getResources().getString(ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_enter")));
                            tipsDialog.setOnActionClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The stored timestamp string is parsed to int before
                                            // sending; the reply is read as JSON whose code field
                                            // is 0 on success.
                                            ApiClient.getInstance().apiDeleteLoginUser(session.userName, session.sessionId, session.loginType, Integer.parseInt(session.timestamp), session.sign, new ApiCallBack() {
                                                @Override
                                                public void onFinish(String result) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        int code = jsonObject.optInt("code");
                                                        // On a non-zero code the confirm dialog stays open,
                                                        // and the server msg is toasted only when present
                                                        // and non-empty; a null msg becomes an empty string
                                                        // and shows nothing.
                                                        if (code != 0) {
                                                            String msg = jsonObject.isNull("msg") ? "" : jsonObject.optString("msg");
                                                            if (!msg.equals("")) {
                                                                Utils.ToastUtil.show(activity, msg);
                                                            }
                                                        } else {
                                                            tipsDialog.dismiss();
                                                            String  tip=activity.getResources().getString(ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_account_delete_success"));
                                                            Utils.ToastUtil.show(activity, tip);
                                                        }
                                                    } catch (JSONException e) {
                                                        // A reply that is not valid JSON leaves the dialog
                                                        // open and shows no message.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }
                            );
                            String TitleText = activity.getResources().getString(ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_tip"));
                            // The dialog texts are wrapped in HTML font tags with sizes, and the
                            // warning line is also colored red; the user name is appended to the
                            // question before a line break.
                            TitleText = "<b><font size='12'>" + TitleText + "</font></b>";
                            tipsDialog.setTitleText(TitleText);
                            String ContentText = activity.getResources().getString(ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_you_sure_delete_account")) + session.userName + "<br>";
                            ContentText = "<font  size='10'>" + ContentText + "</font>";
                            tipsDialog.setContentText(ContentText);
                            String ContentText1 = activity.getResources().getString(ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_delete_user_tips"));
                            ContentText1 = "<font color='#F44336' size='10'>" + ContentText1 + "</font>";
                            tipsDialog.setContent1Text(ContentText1);
                            tipsDialog.show();
                        }
                    }
                });
        // Tapping the arrow opens or closes the saved-account drop-down.
        pullImage.setOnClickListener(v -> selectAccount(activity));

        ivPwdIsShow.setOnClickListener(new View.OnClickListener() {//明文密文
            @Override
            public void onClick(View view) {
                // The visible state is set below as the bare variation value, so this equality
                // holds only in that state. The masked state is TYPE_CLASS_TEXT |
                // TYPE_TEXT_VARIATION_PASSWORD, which is 0x81 rather than 0x90, so from it the
                // else branch runs and unmasks.
                if (password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {

                    ivPwdIsShow.setImageDrawable(activity.getDrawable(ResUtil.getResId(activity, "drawable", "lp_register_close_eye")));
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {

                    ivPwdIsShow.setImageDrawable(activity.getDrawable(ResUtil.getResId(activity, "drawable", "lp_open_eye")));
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        pwdLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountLogin(activity);
                //调用统计接口,点击登录按钮
                AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity.getApplicationContext(), AdvertStatusEnum.SDK_CLICK_LOGIN_BUTTON, null);
            }
        });

        // The game id from config is parsed as an integer. All but one game project get the
        // all-caps transformation; a TransformationMethod changes only what is drawn, not the text
        // that getText returns.
        if (Integer.valueOf(ConfigUtil.getGameId(activity.getApplicationContext())) != GameProject.ddgatxm.getValue()) {
            userName.setTransformationMethod(new AllCapTransformationMethod());
        }
        userName.addTextChangedListener(new AccountLoginView.EditChangedListener(activity));

        // Removes spaces from the password as they are entered, e.g. "ab c" splits into "ab" and
        // "c" and is set back as "abc".
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        sb.append(str[i]);
                    }
                    // setText fires this watcher again, but the new text has no spaces, so it
                    // stops after one extra pass.
                    password.setText(sb.toString());
                    // start is where the edit began, so after removing a space typed at index 2
                    // the cursor lands right after "ab".
                    password.setSelection(start);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        SpannableString ss = new SpannableString(activity.getResources().getString(ResUtil.getResId(activity, "string", "ald_input_pwd")));

        // 14 with dip=true sizes the hint in density-independent pixels through a span over the
        // whole string, apart from the text size the field uses for typed input.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        password.setHint(new SpannedString(ss));
        // Only account, email and autoLogin sessions prefill the fields; any other login type
        // leaves them as inflated.
        LoginMode mode = LoginMode.fromValue(AldUserInitData.getInstance().mSession.loginType);
        switch (mode) {
            case account:
            case email:
            case autoLogin:

                // The user name goes in first because its watcher clears the password on every
                // change; setting the password second keeps it.
                userName.setText(AldUserInitData.getInstance().mSession.userName);
                password.setText(AldUserInitData.getInstance().mSession.password);
                break;
        }
        // Forces the masked type after prefill, so the eye toggle always starts from the hidden
        // state.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        initPopuWindow(activity);
    }

    /**
     * The saved-user list is read once here, so the drop-down shows the accounts stored when this
     * view was built.
     */
    private void initPopuWindow(Activity context) {
        //使用弹出列表选择显示本地之前登录的数据
        final ArrayList<UserInfo> users = UserFileUtil.getInstance(context).getUsers();
        View selectView = LayoutInflater.from(context).inflate(ResUtil.getResId(context, "layout", "ald_login_select"), null);
        ListView listView = selectView.findViewById(ResUtil.getResId(context, "id", "gowan_login_select_list_view"));
        SelectItemAdapter adapter = new SelectItemAdapter(context, users);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list given to the adapter, so the row and the user
                // match.
                UserInfo userInfo = users.get(position);
                String userNameTxt = userInfo.getUserName();
                String passwordTxt = userInfo.getUserPassword();
                // Same order as the session prefill: the name first, since its watcher empties the
                // password field.
                userName.setText(userNameTxt);
                password.setText(passwordTxt);
                selectPopupWindow.dismiss();
            }
        });
        // Created focusable, so it takes input while open and can be closed by touches outside it.
        selectPopupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(ResUtil.getResId(context, "drawable", "gowan_login_select_bg")));
        // Resets the arrow icon whenever the drop-down closes, including closes that do not go
        // through selectAccount.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pullImage.setImageResource(ResUtil.getResId(context, "drawable", "ald_center_personal_pulldown_icon"));
            }
        });
    }

    /**
     * Does nothing if called before the drop-down has been built.
     */
    public void selectAccount(Context context) {
        if (selectPopupWindow != null) {
            if (selectPopupWindow.isShowing()) {
                pullImage.setImageResource(ResUtil.getResId(context, "drawable", "ald_center_personal_pulldown_icon"));
                selectPopupWindow.dismiss();
            } else {
                pullImage.setImageResource(ResUtil.getResId(context, "drawable", "ald_center_personal_pullup_icon"));
                selectPopupWindow.showAsDropDown(userNameLayout);
            }
        }

    }

    private void accountLogin(Activity activity) {
        // The progress dialog is shown before validation, so both branches below must dismiss it.
        final Dialog dialog = DialogHelper.showProgress(activity, activity.getResources().getString(ResUtil.getResId(activity, "string", "ald_request")), false);

        //账号密码格式验证
        boolean isValidation = userNameAndPasswordValidation(2, activity,  userName.getText().toString(), password.getText().toString());
        if (isValidation) {
            AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity.getApplicationContext(), AdvertStatusEnum.SDK_SERVER_TO_LOGIN, null);
            // The dialog is dismissed before the reply is handled. Only a true result from the
            // base class's dealLoginOrRegisterResult reaches loginResultListener.success.
            ApiClient.getInstance().login(userName.getText().toString(), password.getText().toString(), new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();

                    if (dealLoginOrRegisterResult(LoginMode.account, true, userName.getText().toString(), password.getText().toString(), result, listener)) {
                        loginResultListener.success();
                    }
                }
            });
        } else {
            dialog.dismiss();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Watches the user-name field: strips spaces the same way as the password watcher and clears
     * the password after each change.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private Activity mActivity;

        EditChangedListener(Activity mActivity) {
            this.mActivity = mActivity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().contains(" ")) {
                String[] str = s.toString().split(" ");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length; i++) {
                    sb.append(str[i]);
                }
                userName.setText(sb.toString());
                // start is where the edit began, so the cursor lands where the removed space was.
                userName.setSelection(start);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs for every user-name change, including the space-stripping setText above and a
            // drop-down pick, so the password must be set after the name.
            password.setText("");
            if (ApiSpace.getInstance().initResultInfo == null) return;
        }
    }
}
