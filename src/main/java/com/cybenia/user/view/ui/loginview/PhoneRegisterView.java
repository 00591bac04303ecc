/*
 * Shows a phone-number registration screen and runs its two network steps: requesting a
 * verification code and registering with it. The constructor loads the layout by name and wires
 * each clickable view to one shared click listener, tagging each view with a LoginActivity operate
 * constant. That listener is expected to call back into waitCode or phoneRegister. Both methods
 * read the current text of the phone and code fields and check them before doing anything. Each
 * request is wrapped in a progress dialog that is closed in its ApiCallBack.
 */
package com.cybenia.user.view.ui.loginview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.view.activity.LoginActivity;

public class PhoneRegisterView extends BaseStackView {


    private EditText phoneNumber;

    private EditText code;

    private CheckBox acceptAgreement;

    private TextView getCode;

    private View.OnClickListener listener;

    public PhoneRegisterView(Activity context, View.OnClickListener listener) {
        super(context, "gowan_register_phone");
        this.listener = listener;
        initView(context, listener);

    }

    /**
     * Views are found by resource name at runtime through Utils.ResUtil, so the layout must
     * contain every listed id. The tag set on each view is what lets the single listener tell the
     * clicked views apart.
     */
    private void initView(Activity context, View.OnClickListener listener) {
        phoneNumber = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_phone_number"));
        code = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_phone_code"));
        acceptAgreement = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_acceptAgreement"));
        TextView phoneLogin = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_phone_login"));
        TextView help = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_phone_help"));
        TextView agreement = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_phone_agreement"));
        getCode = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_phone_get_code"));
        Button phoneRegisterBtn = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_register_phone_register"));
        phoneLogin.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
        phoneLogin.setOnClickListener(listener);
        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        agreement.setTag(LoginActivity.OPERATE_DECLARE_REGISTER_AGREEMENT);
        agreement.setOnClickListener(listener);
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        phoneRegisterBtn.setTag(LoginActivity.OPERATE_PHONE_REGISTER);
        phoneRegisterBtn.setOnClickListener(listener);
    }


    /**
     * When the phone number fails validation, no dialog is shown and no request is sent. Otherwise
     * the callback dismisses the dialog and then passes the get-code view to dealSendCode,
     * whatever result string arrives.
     */
    public void waitCode(Activity activity) {
        if (phoneValidation(activity, phoneNumber.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(activity, "", false);
            ApiClient.getInstance().sendCode(2, phoneNumber.getText().toString(), new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    dealSendCode(getCode);
                }
            });
        }
    }


    public void phoneRegister(Activity context) {
        // Because of &&, the agreement checkbox is checked only after the phone number and code
        // have passed.
        if (phoneAndCodeValidation(context, phoneNumber.getText().toString(), code.getText().toString()) && acceptAgreementValidation(context, acceptAgreement)) {
            final Dialog dialog = DialogHelper.showProgress(context,
                    GameSdkImpl.getInstance().mApplicationContext.getResources().getString(
                            Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_account_registration")
                    ),
                    false);
            FLogger.d("timeout:"+timeout+" timeout_new:"+timeout2);
            // The sign and timeout fields are not declared in this class. timeout2 is only logged
            // above and is not sent. The callback does nothing but dismiss the progress dialog.
            ApiClient.getInstance().register(phoneNumber.getText().toString(), code.getText().toString(), sign, timeout, new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                }
            });
        }
    }


}
