/*
 * Builds the bind-email page: an email field, a code field, a get-code link and a bind button,
 * each found by resource name in a layout inflated into this view. Tapping the link starts a
 * countdown on it and asks the account manager to send a code to the typed address. Tapping bind
 * shows a progress dialog, then sends the email and code together. Reply code 1000 means success
 * in both requests, and each reply's message is toasted whatever the outcome.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResIdManger;

public class BindEmailView extends BaseAccountView {

    private EditText mEmailET, mEmailCodeET;
    private TextView mEmailGetCodeTv;
    private Button mBindBtn;


    public BindEmailView(final Activity activity, final View.OnClickListener listener) {
        super(activity);
        initView(activity, listener);
    }


    private void initView(final Activity activity, final View.OnClickListener listener) {
        // The layout id is looked up by name at run time and inflated with this view as parent, so
        // the findViewById calls below search inside it.
        View inflate = LayoutInflater.from(activity).inflate(getResources().getIdentifier("ld_bind_email_layout", "layout",
                activity.getPackageName()), this);

        mEmailET = inflate.findViewById(ResIdManger.getResId(activity, "id", "email_et"));
        mEmailCodeET = inflate.findViewById(ResIdManger.getResId(activity, "id", "email_code_et"));
        mBindBtn = inflate.findViewById(ResIdManger.getResId(activity, "id", "bind_btn"));
        mEmailGetCodeTv = inflate.findViewById(ResIdManger.getResId(activity, "id", "email_get_code_tv"));

        mBindBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bingEmail(activity, listener);
            }
        });
        mEmailGetCodeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWaitCode(activity);
            }
        });

    }


    /**
     * Both fields are read only when the button is tapped, so the values sent are whatever is
     * typed at that moment.
     */
    public void bingEmail(final Activity activity, final View.OnClickListener listener) {
        final Dialog dialog = LdDialogHelper.showProgress(activity, ResIdManger.getResString(activity, "ld_binding_email_text"), false);

        String emil = mEmailET.getText().toString();
        String eCode = mEmailCodeET.getText().toString();

        LdAccountMgr.getInstance().bindEmail(emil, eCode, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                // The dialog is closed before the code is tested, so it goes away on failure as
                // well as on success.
                dialog.dismiss();
                if (code == 1000) {
                    // A throwaway View is built only to carry the tag 13000 through the
                    // View.OnClickListener signature, which takes a View; the host sees it only
                    // after a successful bind.
                    View view = new View(activity);
                    view.setTag(13000);
                    listener.onClick(view);
                }

                LdToastUitl.ToastMessage(activity, msg);
            }
        });



    }


    public void bindWaitCode(final Activity activity) {
        // The countdown starts before the request goes out, so it is already running while the
        // reply is pending.
        VerifyCodeHelper.showToastAndStartCountdown(activity, null, mEmailGetCodeTv);
        LdAccountMgr.getInstance().sendEmail(mEmailET.getText().toString(), VerifyCodeType.TYPE_BANG_EMAIL_CODE, new RequestListener() {

            @Override
            public void callback(int code, String msg) {
                // Any code other than 1000 resets the countdown that was started above.
                if (code != 1000) {
                    VerifyCodeHelper.resetCountdown();
                }
                LdToastUitl.ToastMessage(activity, msg);

            }
        });

    }


    @Override
    public void resetView() {

    }

    @Override
    public String getTitle() {
        // Returns a string resource name, not display text.
        return "ld_bind_email_text";
    }

    @Override
    public boolean isNeedBack() {
        return true;
    }
}
