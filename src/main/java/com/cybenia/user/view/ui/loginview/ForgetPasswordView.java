/*
 * Runs a three-step forgotten-password flow inside one content view: the user enters an email,
 * then an emailed verification code, then a new password twice. Each step is a ViewStub that is
 * inflated and wired the first time it is reached; later visits only make it visible again and
 * clear its input. Back, get-code and final-confirm taps go to the host's click listener, tagged
 * with LoginActivity operation constants, while the host calls waitCode and updatePwd here.
 * waitCode sets sendEmailSuccess, which gates code confirmation, and updatePwd reads the email,
 * code and passwords from all three steps, so step 3 must already be inflated.
 */
package com.cybenia.user.view.ui.loginview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.common.callback.ObjCallBack;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.Extend;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.view.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码流程
 * <p>
 * View1 邮箱帐号输入
 * View2 邮箱验证码输入
 * View3 新密码输入
 */
public class ForgetPasswordView extends BaseStackView implements View.OnClickListener {

    /**
     * The three step stubs. Once inflated, a ViewStub leaves its parent, so getParent() != null
     * throughout this class means "not yet inflated".
     */
    ViewStub forgetView1Account, forgetView2Verity, forgetView3Update;
    private EditText view1EmaliEdt;
    private EditText view2CodeEdt;
    private TextView view2getCode;
    /**
     * Set only by waitCode from the send-email response; step 2's confirm button refuses to verify
     * until it is true.
     */
    private boolean sendEmailSuccess = false;
    /**
     * Whether the matching password box currently shows plain text; both start false, meaning
     * masked.
     */
    private boolean isPwdEdt1Show;
    private boolean isPwdEdt2Show;
    /**
     * Host listener that receives the back, get-code and update taps, told apart by the tag set on
     * each view.
     */
    private View.OnClickListener listener;

    Activity mActivity;
    private ImageView ivPwd1Show, ivPwd2Show;
    private EditText edtPwd1View3, edtPwd2View3;

    /**
     * The layout name goes to the base class, which provides contentView; initView then shows step
     * 1 at once.
     */
    public ForgetPasswordView(Activity activity, View.OnClickListener listener) {
        super(activity, "ald_forget_main");
        mActivity = activity;
        this.listener = listener;
        initView(activity, listener);
    }

    /**
     * Resources are found by name through Utils.ResUtil, so the layout must declare all three stub
     * ids or these lookups fail.
     */
    private void initView(Activity activity, View.OnClickListener listener) {
        forgetView1Account = contentView.findViewById(Utils.ResUtil.getResId(activity, "id", "ald_forget_1_account"));
        forgetView2Verity = contentView.findViewById(Utils.ResUtil.getResId(activity, "id", "ald_forget_2_verity"));
        forgetView3Update = contentView.findViewById(Utils.ResUtil.getResId(activity, "id", "ald_forget_3_updatepwd"));

        // 默认显示
        view1Inflate();
    }

    /**
     * 恢复初始忘记密码流程页。
     */
    public void resetView() {
        // Returns to step 1, either inflating it or showing it with the email cleared.
        view1Inflate();
        // Only inflated steps are hidden, since a stub that was never inflated draws nothing;
        // setVisibility on an inflated stub passes through to its inflated view.
        if (forgetView2Verity.getParent() == null) {
            forgetView2Verity.setVisibility(View.GONE);
        }
        if (forgetView3Update.getParent() == null) {
            forgetView3Update.setVisibility(View.GONE);
        }
    }

    /**
     * 忘记密码流程第一步操作。
     * 初始化
     */
    private void view1Inflate() {
        // First call inflates step 1 and wires its buttons; later calls only show it and clear the
        // email box.
        if (forgetView1Account.getParent() != null) {
            // 未初始化 inflate,初始化，处理功能。
            forgetView1Account.inflate();

            view1EmaliEdt = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_1_account_edt"));

            ImageView ald_forget_1_account_back = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_back"));
            ald_forget_1_account_back.setOnClickListener(listener);
            // The tag lets the host listener route this back tap to account login.
            ald_forget_1_account_back.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);

            TextView customerServiceBtn = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_fb_customer_service"));
            customerServiceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the customer-service tap to Extend with the code 103; neither callback
                    // changes this view.
                    Extend.getInstance().callFunctionWithParamsCallBack(mActivity, 103, new ExtendCallBack() {
                        @Override
                        public void onSuccess(Object... object) {

                        }

                        @Override
                        public void onFailed(Object... object) {

                        }
                    });
                }
            });

            Button view1sendEmailBtn = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_account_btn"));
            view1sendEmailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays on step 1 when emailValidation rejects the text. No email is sent
                    // here; sending happens in waitCode after the get-code tap on step 2.
                    if (!emailValidation(mActivity, view1EmaliEdt.getText().toString())) {
                        return;
                    }
                    // Step 2 is shown before step 1 is hidden, so the screen is never left without
                    // a step.
                    view2Inflate();
                    forgetView1Account.setVisibility(View.GONE);
                }
            });

        } else {
            forgetView1Account.setVisibility(View.VISIBLE);
            view1EmaliEdt.setText("");
        }
    }

    /**
     * 忘记密码流程第二步操作。
     * 初始化
     */
    private void view2Inflate() {
        // Same lazy pattern as step 1: inflate and wire once, otherwise show and clear the code
        // box.
        if (forgetView2Verity.getParent() != null) {
            // 未初始化
            forgetView2Verity.inflate();
            LinearLayout layout = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_pwd_head2"));

            ImageView ald_forget_2_verity_back = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_back2"));
            ald_forget_2_verity_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back keeps the typed email, so a return to step 2 reuses it.
                    forgetView1Account.setVisibility(View.VISIBLE);
                    forgetView2Verity.setVisibility(View.GONE);
                }
            });
            Button view2confirmCodeBtn = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_2_verity_confirm"));
            view2getCode = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_2_get_code"));
            view2CodeEdt = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_2_verity_code_edt"));

            view2getCode.setOnClickListener(listener);
            // The host receives this tap as OPERATE_GET_CODE; the send itself and the
            // sendEmailSuccess update happen in waitCode.
            view2getCode.setTag(LoginActivity.OPERATE_GET_CODE);
            view2confirmCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty code is rejected locally with a toast and no request.
                    if (TextUtils.isEmpty(view2CodeEdt.getText().toString())) {
                        String tips = mActivity.getResources().getString(Utils.ResUtil.getResId(mActivity, "string", "ald_code_not_null_and_try"));
                        Utils.ToastUtil.show(mActivity, tips);
                    } else {
                        // Verification is only attempted after a successful send; otherwise the
                        // user is prompted to request a code first.
                        if (sendEmailSuccess) {

                            verifyCode(mActivity, new ApiCallBack() {
                                @Override
                                public void onFinish(String result) {
                                    // An empty response does nothing. A code field of 0 means
                                    // verified and moves on to step 3; any other value shows the
                                    // server's msg. A parse failure is only logged.
                                    if (!TextUtils.isEmpty(result)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            int responseCode = jsonObject.optInt("code");
                                            if (responseCode != 0) {
                                                Utils.ToastUtil.show(mActivity, jsonObject.optString("msg"));

                                            } else {
                                                view3Inflate();
                                                forgetView2Verity.setVisibility(View.GONE);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            String tips = mActivity.getResources().getString(Utils.ResUtil.getResId(mActivity, "string", "ald_get_code"));
                            Utils.ToastUtil.show(mActivity, tips);
                        }
                    }
                }
            });
        } else {
            // Re-entry clears the code but leaves sendEmailSuccess as it was, so an earlier
            // successful send still allows confirmation.
            forgetView2Verity.setVisibility(View.VISIBLE);
            view2CodeEdt.setText("");
        }
    }

    /**
     * 忘记密码流程第三步操作。
     * 初始化
     */
    private void view3Inflate() {
        // Step 3 is inflated once; the two eye icons are handled by this class's onClick, the
        // confirm button by the host.
        if (forgetView3Update.getParent() != null) {
            // 未初始化
            forgetView3Update.inflate();
            LinearLayout layout = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_pwd_head3"));

            ImageView goBack = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_back3"));
            goBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back to step 2 keeps the verified code, which updatePwd still reads.
                    forgetView2Verity.setVisibility(View.VISIBLE);
                    forgetView3Update.setVisibility(View.GONE);
                }
            });
            Button view3confirmCodeBtn = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_3_confirm_btn"));
            // 新密码文本框
            edtPwd1View3 = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_3_updatepwd_pwd1"));
            edtPwd2View3 = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_3_updatepwd_pwd2"));
            //密码隐藏显示按钮
            ivPwd1Show = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_3_updatepwd_pwd1_isshow_iv"));
            ivPwd2Show = contentView.findViewById(Utils.ResUtil.getResId(mActivity, "id", "ald_forget_3_updatepwd_pwd2_isshow_iv"));
            ivPwd1Show.setOnClickListener(this);
            ivPwd2Show.setOnClickListener(this);
            view3confirmCodeBtn.setOnClickListener(listener);
            // The host receives the final confirm as OPERATE_FORGET_PASSWORD_UPDATE and is
            // expected to run updatePwd.
            view3confirmCodeBtn.setTag(LoginActivity.OPERATE_FORGET_PASSWORD_UPDATE);
        } else {
            forgetView3Update.setVisibility(View.VISIBLE);

            // Both password boxes are cleared on re-entry; the eye toggle flags and icons keep
            // their last state.
            edtPwd1View3.setText("");
            edtPwd2View3.setText("");
        }
    }

    /**
     * Shows a blocking progress dialog and asks the server to email a forgot_pwd code to the
     * address from step 1. The server's msg is toasted on every parsed reply. Code 0 starts
     * dealSendCode on the get-code text and sets sendEmailSuccess; any other code clears it.
     * view2getCode is only assigned once step 2 is inflated.
     */
    public void waitCode(final Activity activity) {
        Dialog dialog = DialogHelper.showProgress(activity, "", false);
        ApiClient.getInstance().apiSendEmail(view1EmaliEdt.getText().toString(), ApiClient.SendEmailType.forgot_pwd, "", new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                // The dialog is dismissed before parsing, so it closes even when the reply is not
                // valid JSON; in that case sendEmailSuccess keeps its old value.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Utils.ToastUtil.show(activity, jsonObject.optString("msg"));
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        dealSendCode(view2getCode);
                        sendEmailSuccess = true;
                    } else {
                        sendEmailSuccess = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void verifyCode(final Activity activity, final ApiCallBack callBack) {
        // Sends the step 1 email and the step 2 code; the raw response string goes straight to the
        // caller's callback.
        ApiClient.getInstance().apiVerifyCode(view1EmaliEdt.getText().toString(), view2CodeEdt.getText().toString(), callBack);
    }

    /**
     * Checks the new password, then sends email, both passwords and the verified code. For
     * example, "abc123" and "abc124" pass passwordValidation (if it accepts them) but fail the
     * equality check, so only a toast appears and no request is made.
     */
    public void updatePwd(final Activity activity, final ObjCallBack callBack) {

        String pwd1 = edtPwd1View3.getText().toString();
        String pwd2 = edtPwd2View3.getText().toString();
        // 1.验证密码正确性
        if (!passwordValidation(activity, pwd1)) {
            return;
        }
        if (!pwd1.equals(pwd2)) {
            // The string id is resolved through the activity, but the text is read from the SDK's
            // application-context resources.
            Utils.ToastUtil.show(activity, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(activity, "string", "ald_two_passwords_do_not_correspond_please_try_again")));
            return;
        }
        // 2.修改密码
        String loadingStr = activity.getResources().getString(Utils.ResUtil.getResId(activity, "string", "ald_change_account"));
        // The progress dialog blocks input until the server answers and is dismissed first in
        // onFinish.
        Dialog dialog = DialogHelper.showProgress(activity, loadingStr, false);
        ApiClient.getInstance().apiForgetPasswordUpdate(view1EmaliEdt.getText().toString(), edtPwd1View3.getText().toString(), edtPwd2View3.getText().toString(), view2CodeEdt.getText().toString(), new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code != 0) {
                            Utils.ToastUtil.show(activity, jsonObject.optString("msg"));
                        } else {
                            Utils.ToastUtil.show(activity, jsonObject.optString("msg"));
                            // On success the callback gets a two-element array: index 0 the email,
                            // index 1 the new password, which lets the caller log in with them.
                            String[] param = new String[2];
                            param[0] = view1EmaliEdt.getText().toString();
                            param[1] = edtPwd1View3.getText().toString();
                            callBack.onFinish(param);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Each tap flips one box between masked and plain text. From the initial false state, the
     * first tap shows plain text with the close-eye icon and sets the flag true; the next tap
     * masks again with the open-eye icon. The typeface is reset to default on every tap.
     */
    @Override
    public void onClick(View view) {
        if (view == ivPwd1Show) { //编辑框-密码-显示/隐藏
            edtPwd1View3.setTypeface(Typeface.DEFAULT);
            edtPwd1View3.setTransformationMethod(new PasswordTransformationMethod());
            if (isPwdEdt1Show) {
                ivPwd1Show.setImageDrawable(mActivity.getDrawable(Utils.ResUtil.getResId(mActivity, "drawable", "lp_open_eye")));
                edtPwd1View3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isPwdEdt1Show = false;
            } else {
                ivPwd1Show.setImageDrawable(mActivity.getDrawable(Utils.ResUtil.getResId(mActivity, "drawable", "lp_register_close_eye")));
                edtPwd1View3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isPwdEdt1Show = true;
            }
        }

        // The same toggle for the confirmation box, driven by its own flag so the two boxes switch
        // independently.
        if (view == ivPwd2Show) { //编辑框-密码-显示/隐藏
            edtPwd2View3.setTypeface(Typeface.DEFAULT);
            edtPwd2View3.setTransformationMethod(new PasswordTransformationMethod());
            if (isPwdEdt2Show) {
                ivPwd2Show.setImageDrawable(mActivity.getDrawable(Utils.ResUtil.getResId(mActivity, "drawable", "lp_open_eye")));
                edtPwd2View3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isPwdEdt2Show = false;
            } else {
                ivPwd2Show.setImageDrawable(mActivity.getDrawable(Utils.ResUtil.getResId(mActivity, "drawable", "lp_register_close_eye")));
                edtPwd2View3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isPwdEdt2Show = true;
            }
        }

    }
}
