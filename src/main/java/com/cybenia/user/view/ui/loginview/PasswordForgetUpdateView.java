/*
 * Password-recovery screen built from the ald_forget layout: it binds the phone, code and
 * new-password fields and tags its four clickable views so one shared listener can tell them
 * apart. The only request it sends itself is in waitCode, which checks the number and asks for a
 * verification code. The password update is left to whatever handles the
 * OPERATE_FORGET_PASSWORD_UPDATE tag.
 */
package com.cybenia.user.view.ui.loginview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.user.view.activity.LoginActivity;

/**
 * 密码找回界面
 */
public class PasswordForgetUpdateView extends BaseStackView {
    private EditText phoneNumber;
    private EditText code;
    private EditText etNewPwd;
    private TextView getCode;
    private View.OnClickListener listener;

    public PasswordForgetUpdateView(Activity context, View.OnClickListener listener) {
        super(context, "ald_forget");
        this.listener = listener;
        initView(context, listener);
    }

    private void initView(final Context context, View.OnClickListener listener) {
        phoneNumber = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_number"));
        code = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_code"));
        etNewPwd = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_et_newpwd"));
        TextView phoneRegister = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_phone_register"));
        // The register link is forced visible, but its tag sends the user to account login rather
        // than to registration.
        phoneRegister.setVisibility(View.VISIBLE);
        TextView help = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_help"));
        getCode = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_password_forget_get_code"));
        Button pwdUpdateBtn = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_password_update_pwd"));

        phoneRegister.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        phoneRegister.setOnClickListener(listener);
        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        pwdUpdateBtn.setTag(LoginActivity.OPERATE_FORGET_PASSWORD_UPDATE);
        pwdUpdateBtn.setOnClickListener(listener);
    }

    /**
     * 请求发送验证码
     */
    public void waitCode(final Activity context) {
        // Nothing is shown or sent when phoneValidation rejects the entered number.
        if (phoneValidation(context, phoneNumber.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(context, "", false);
            // Passes 7 as the first sendCode argument, where the phone login view passes 1 and the
            // real-name register view passes 2. The reply is never read: dealSendCode runs on
            // getCode whatever the server answered.
            ApiClient.getInstance().sendCode(7, phoneNumber.getText().toString(), new ApiCallBack() {
                @Override
                public void onFinish(String response) {
                    dialog.dismiss();
                    dealSendCode(getCode);
                }
            });
        }
    }
}
