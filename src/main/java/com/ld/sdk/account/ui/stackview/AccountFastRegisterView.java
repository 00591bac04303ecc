/*
 * Quick-registration screen that fills its username and password fields with random values from
 * LdUtils and registers whatever the fields hold through LdAccountMgr. The register button, the
 * back area and the agreement text all share the click listener passed in, and that same listener
 * is handed on to dealRegister after a successful registration. Code 1000 counts as success and
 * stores the account in UserAccountMgr; any other code shows the returned message as a toast.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

public class AccountFastRegisterView extends BaseStackView {

    /*
        用户名
     */
    private EditText userName;
    /*
        密码
     */
    private EditText password;
    /*
        回调
     */
    private View.OnClickListener listener;
    public AccountFastRegisterView(Activity activity,View.OnClickListener listener) {
        // initView must run after super(), since it looks up every view in contentView from
        // BaseStackView.
        super(activity, "ld_fast_register_account");
        this.listener = listener;
        initView(activity);
    }

    private void initView(Context context){


        userName = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "register_account_username"));
        password = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "register_account_password"));

        // Username and password are two separate random values, and the user may overwrite either
        // before registering.
        String userNameText = LdUtils.getRandomUserNameOrPassword();
        userName.setText(userNameText);

        String userPassword = LdUtils.getRandomUserNameOrPassword();
        password.setText(userPassword);

        TextView textView = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "register_account_agreement"));
        setAgreementAgreeText(textView, listener);

        Button registerAccount = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "register_account_register"));
        registerAccount.setTag(25);
        registerAccount.setOnClickListener(listener);

        LinearLayout close = (LinearLayout) contentView.findViewById(ResIdManger.getResId(context, "id", "account_back"));
        close.setTag(11);
        close.setOnClickListener(listener);
    }

    /*
        收集注册信息并显示进度

     */
    public void accountRegister(Activity activity){
        AccountInfo accountInfo = new AccountInfo();
        // The fields are read when this method is called, so edits to the prefilled text are what
        // get registered.
        accountInfo.userName = userName.getText().toString();
        accountInfo.password = password.getText().toString();

        // The progress dialog cannot be cancelled; the register result dismisses it.
        final Dialog dialog = LdDialogHelper.showProgress(activity, "账号注册中", false);
        // The callback captures accountInfo and activity, so both must stay effectively final.
        LdAccountMgr.getInstance().registerAccount(accountInfo, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                dialog.dismiss();
                // On success the account is stored before dealRegister gets its username; on
                // failure nothing closes this screen, so the user can edit and try again.
                if (code == 1000) {
                    UserAccountMgr.getInstance().setAccountInfo(accountInfo);
                    dealRegister(activity, accountInfo.userName, listener);
                } else {
                    VerifyCodeHelper.showToast(activity, msg);
                }
            }
        });

    }
}
