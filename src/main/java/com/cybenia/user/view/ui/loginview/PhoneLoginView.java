/*
 * Phone-number login screen: initView binds the number and code fields, shows and tags the
 * register link according to the init config, and routes every button through one shared click
 * listener by its tag. waitCode requests a verification code, and phoneLogin submits the number
 * and code together with the inherited sign and timeout. Each request shows a progress dialog that
 * its onFinish dismisses; phoneLogin does nothing else with the reply.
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
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.view.activity.LoginActivity;

/**
 * 手机登录界面
 */
public class PhoneLoginView extends BaseStackView {
    private EditText phoneNumber;
    private EditText code;
    private TextView getCode;
    private View.OnClickListener listener;

    public PhoneLoginView(Activity context, View.OnClickListener listener) {
        super(context, "gowan_login_phone");
        this.listener = listener;
        initView(context, listener);
    }

    private void initView(final Context context, View.OnClickListener listener) {
        phoneNumber = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_number"));
        code = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_code"));
        TextView phoneRegister = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_phone_register"));
        // The register link is shown only when an init result exists and its phone-login config is
        // 1; otherwise it keeps the visibility set in the layout.
        if (AldUserInitData.getInstance().initResult != null && AldUserInitData.getInstance().initResult.getPhoneLoginCfg() == 1) {
            phoneRegister.setVisibility(View.VISIBLE);
        }
        TextView help = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_help"));
        getCode = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_get_code"));
        Button phoneLoginBtn = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_game_login"));
        Button accountLoginBtn = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_login_phone_account_login"));

        // Reg UI config 1 sends the link to real-name phone registration, and any other value goes
        // to plain phone registration; a null init result also takes the plain path.
        if (AldUserInitData.getInstance().initResult != null && AldUserInitData.getInstance().initResult.getRegUiCfg() == 1) {
            phoneRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REAL_NAME_REGISTER);
        } else {
            phoneRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REGISTER);
        }
        phoneRegister.setOnClickListener(listener);
        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        phoneLoginBtn.setTag(LoginActivity.OPERATE_PHONE_LOGIN);
        phoneLoginBtn.setOnClickListener(listener);
        accountLoginBtn.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        accountLoginBtn.setOnClickListener(listener);
    }

    /**
     * 发送验证码请求
     */
    public void waitCode(final Activity context) {
        // The code request is sent only when phoneValidation accepts the number.
        if (phoneValidation(context, phoneNumber.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(context, "", false);
            // Passes 1 as the first sendCode argument; the reply is ignored and dealSendCode
            // always runs on getCode once the request finishes.
            ApiClient.getInstance().sendCode(1, phoneNumber.getText().toString(), new ApiCallBack() {
                @Override
                public void onFinish(String response) {
                    dialog.dismiss();
                    dealSendCode(getCode);
                }
            });
        }
    }

    /**
     * 手机登录接口请求
     */
    public void phoneLogin(final Activity context) {
        // Both the number and the code must pass phoneAndCodeValidation before the dialog appears
        // or the request is sent.
        if (phoneAndCodeValidation(context, phoneNumber.getText().toString(), code.getText().toString())) {
            // The dialog text is looked up through the SDK's application context rather than the
            // activity passed in.
            String dialogTip = GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_account_into"));
            final Dialog dialog = DialogHelper.showProgress(context, dialogTip, false);
            // timeout and timeout2 both come from the base class; only timeout is sent with the
            // login, alongside sign.
            FLogger.d("timeout:"+timeout+" timeout_new:"+timeout2);
            ApiClient.getInstance().login(phoneNumber.getText().toString(), code.getText().toString(), sign, timeout, new ApiCallBack() {
                @Override
                public void onFinish(String response) {
                    dialog.dismiss();
                }
            });
        }
    }

}
