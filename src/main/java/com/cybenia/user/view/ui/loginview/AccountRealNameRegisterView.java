/*
 * Shows the account registration screen that also asks for a real name and an ID number. initView
 * prefills a random user name, and a random password when the init config allows it. It shows a
 * phone-registration entry when the config enables it and tags the buttons so the shared listener
 * can route their clicks. realNameRegister checks all inputs in turn and, only when every check
 * passes, sends them to the registration API behind a progress dialog.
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
import com.cybenia.common.util.Utils.AllCapTransformationMethod;
import com.cybenia.common.util.Utils.RegexUtil;
import com.cybenia.common.util.Utils.ResUtil;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.view.activity.LoginActivity;

public class AccountRealNameRegisterView extends BaseStackView {

    private EditText userName;
    private EditText password;
    private EditText realName;
    private EditText idNumber;
    private CheckBox acceptAgreement;

    private View.OnClickListener listener;

    public AccountRealNameRegisterView(Activity activity, View.OnClickListener listener) {
        super(activity, "gowan_register_real_name_account");
        this.listener = listener;
        initView(activity, listener);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        userName = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_real_account_name_username"));
        // Here the all-caps transformation is applied unconditionally, without the game-id check
        // used on the login screen.
        userName.setTransformationMethod(new AllCapTransformationMethod());
        password = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_real_name_account_password"));
        realName = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_real_name"));
        idNumber = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_real_name_id_number"));
        acceptAgreement = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_acceptAgreement"));
        // A random user name is always prefilled; the user may overwrite it.
        String autoUserName = RegexUtil.getRandomUserName();
        userName.setText(autoUserName);
       // With no init result, or a config value other than 1, the password field is left empty for
       // the user to type.
       if (ApiSpace.getInstance().initResult != null &&ApiSpace.getInstance().initResult.getRegAutoPwdCfg() == 1) {
            String autoPassword = RegexUtil.getRandomPassword();
            password.setText(autoPassword);
        }
        // The phone-registration entry stays hidden unless an init result exists and its
        // phone-login config is 1.
        if (ApiSpace.getInstance().initResult != null && ApiSpace.getInstance().initResult.getPhoneLoginCfg() == 1) {
            // The same id is read as a TextView in portrait and as a Button in landscape, matching
            // the view type in each orientation's layout. Both get the same tag and listener.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                TextView phoneRealNameRegister = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_real_name_account_phone_register"));
                phoneRealNameRegister.setVisibility(View.VISIBLE);
                phoneRealNameRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REAL_NAME_REGISTER);
                phoneRealNameRegister.setOnClickListener(listener);
            } else {
                Button phoneRealNameRegister = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_real_name_account_phone_register"));
                phoneRealNameRegister.setVisibility(View.VISIBLE);
                phoneRealNameRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REAL_NAME_REGISTER);
                phoneRealNameRegister.setOnClickListener(listener);
            }
        }
        TextView help = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_real_name_help"));
        TextView agreement = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_real_name_agreement"));
        Button registerBtn = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_real_name_account_register"));
        Button loginBtn = contentView.findViewById(ResUtil.getResId(context, "id", "gowan_register_real_name_account_login"));
        // Every action on this screen goes to the shared listener, which tells them apart by these
        // tags.
        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        agreement.setTag(LoginActivity.OPERATE_DECLARE_REGISTER_AGREEMENT);
        agreement.setOnClickListener(listener);
        registerBtn.setTag(LoginActivity.OPERATE_ACCOUNT_REAL_NAME_REGISTER);
        registerBtn.setOnClickListener(listener);
        loginBtn.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        loginBtn.setOnClickListener(listener);
    }

    /**
     * 实名制注册
     */
    public void realNameRegister(Activity context) {
        //格式验证
        boolean isValidation = userNameAndPasswordValidation(4, context, userName.getText().toString(), password.getText().toString())
                && realNameAndIdNumberValidation(context, realName.getText().toString(), idNumber.getText().toString())
                && acceptAgreementValidation(context, acceptAgreement);

        // The && chain stops at the first failed check, so later checks, and any messages they
        // show, run only after earlier ones pass. On any failure nothing is sent and no dialog
        // appears.
        if (isValidation) {
            // The progress text is loaded through the SDK's application context rather than the
            // activity.
            final Dialog dialog = DialogHelper.showProgress(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_account_registration")), false);

            // All four fields are sent as typed; the callback below only dismisses the progress
            // dialog and does not read the result.
            ApiClient.getInstance().registerRealName(userName.getText().toString(), password.getText().toString(),
                    realName.getText().toString(), idNumber.getText().toString(), new ApiCallBack() {
                        @Override
                        public void onFinish(String result) {
                            dialog.dismiss();
                        }
                    });
        }
    }
}
