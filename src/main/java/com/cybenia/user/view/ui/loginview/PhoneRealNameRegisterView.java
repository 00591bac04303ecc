/*
 * Real-name phone registration screen: besides a phone number and verification code, it collects a
 * real name and an ID number and requires the agreement box to be ticked. initView binds these
 * fields and tags each clickable view for the shared listener, choosing the login link's widget
 * type from the screen orientation. realNameRegister runs three checks in turn, phone and code,
 * then name and ID, then the agreement. Only when all three pass does it send registerRealName
 * with the inherited sign and timeout. waitCode requests the verification code.
 */
package com.cybenia.user.view.ui.loginview;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.view.activity.LoginActivity;

/**
 * 手机注册界面(实名)
 */
public class PhoneRealNameRegisterView extends BaseStackView {
    private EditText phoneNumber;
    private EditText code;
    private EditText realName;
    private EditText idNumber;
    private CheckBox acceptAgreement;
    private TextView getCode;
    private View.OnClickListener listener;

    public PhoneRealNameRegisterView(Activity context, View.OnClickListener listener) {
        super(context, "gowan_register_real_name_phone");
        this.listener = listener;
        initView(context, listener);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        phoneNumber = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_real_name_phone_number"));
        code = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_real_name_phone_code"));
        realName = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_real_name"));
        idNumber = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_real_name_id_number"));
        acceptAgreement = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_acceptAgreement"));
        // The login link is a TextView in portrait and a Button in landscape layouts, so the type
        // follows the orientation; both get tag 2.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            TextView phoneLogin = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_real_name_phone_login"));
            phoneLogin.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
            phoneLogin.setOnClickListener(listener);
        } else {
            Button phoneLogin = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_real_name_phone_login"));
            phoneLogin.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
            phoneLogin.setOnClickListener(listener);
        }
        TextView help = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_real_name_help"));
        // The agreement text is tagged so the shared listener can open the registration agreement
        // instead of toggling the checkbox.
        TextView agreement = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_real_name_agreement"));
        getCode = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_real_name_phone_get_code"));
        Button phoneRegisterBtn = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_real_name_phone_register"));

        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        agreement.setTag(LoginActivity.OPERATE_DECLARE_REGISTER_AGREEMENT);
        agreement.setOnClickListener(listener);
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        phoneRegisterBtn.setTag(LoginActivity.OPERATE_PHONE_REAL_NAME_REGISTER);
        phoneRegisterBtn.setOnClickListener(listener);
    }

    /**
     * 实名手机号注册
     */
    public void realNameRegister(final Activity context) {
        // The nested checks stop at the first failure: for example, a bad code means the name, ID
        // number and agreement are never checked.
        if (phoneAndCodeValidation(context, phoneNumber.getText().toString(), code.getText().toString())) {
            if (realNameAndIdNumberValidation(context, realName.getText().toString(), idNumber.getText().toString())) {
                if (acceptAgreementValidation(context, acceptAgreement)) {
                    // The progress text comes from a string resource read through the SDK's
                    // application context.
                    String dialogTip = GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_account_registration"));
                    final Dialog dialog = DialogHelper.showProgress(context, dialogTip, false);
                    // Arguments go in this order: phone, code, sign, timeout, real name, ID
                    // number. The reply is used only to trigger the dialog's dismissal.
                    ApiClient.getInstance().registerRealName(phoneNumber.getText().toString(), code.getText().toString(), sign, timeout,realName.getText().toString(),idNumber.getText().toString(), new ApiCallBack() {
                        @Override
                        public void onFinish(String response) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }


    /**
     * 实名注册发送验证码接口
     */
    public void waitCode(final Activity context) {
        // Only the phone number is checked here; the code, name and ID fields are not needed to
        // request a code.
        if (phoneValidation(context, phoneNumber.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(context, "", false);
            // Passes 2 as the first sendCode argument; whatever the server returns, the dialog is
            // dismissed and dealSendCode runs on getCode.
            ApiClient.getInstance().sendCode(2, phoneNumber.getText().toString(), new ApiCallBack() {
                @Override
                public void onFinish(String response) {
                    dialog.dismiss();
                    dealSendCode(getCode);
                }
            });
        }
    }
}
