/*
 * Account-deletion screen. The user enters an email address, asks for an email code, and then
 * submits the address and the code. Requesting a code calls apiSendEmail. On success it locks the
 * email field and the code button and starts a 60-second countdown that unlocks them. Deleting
 * calls apiDeleteUserCheck, shows a confirmation dialog, and then calls apiDeleteUser. When that
 * succeeds, it ends the countdown early, clears the field and hands the click to the screen's
 * shared listener. The countdownTimer field is shared by the countdown, the delete-success path
 * and onDestroy, and onDestroy must be called to stop the timer.
 */
package com.cybenia.user.view.ui.loginview;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.view.activity.LoginActivity;
import com.cybenia.user.view.ui.dialog.TipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号删除界面
 */
public class DeleteUserView extends BaseStackView {

    private EditText userNameEt;//用户名
    private EditText codeEt; //邮箱验证码
    private Button enterDeleteBt;//删除按钮
    private ImageView backBt;//返回按钮
    private View.OnClickListener onClickListener;
    /**
     * Null until the first code is sent successfully, and set back to null by onDestroy. Every
     * user of this field checks it for null.
     */
    private CountDownTimer countDownTimer;

    private TextView getEmailCode;//获取邮箱验证码

    /**
     * super inflates the delete layout before initView runs, because initView looks up its ids in
     * contentView.
     */
    public DeleteUserView(Activity activity, View.OnClickListener onClickListener) {
        super(activity, "ald_delete_account");
        this.onClickListener = onClickListener;
        initView(activity);
    }

    /**
     * 是否是邮箱
     */
    private boolean isEmail(String strEmail) {
        String strPattern = "@";
        // Only tests whether "@" appears anywhere. For example, "a@b" and "@" count as emails and
        // "ab" does not.
        if (strEmail.contains(strPattern)) {
            return true;
        } else {
            return false;
        }
    }

    private void initView(Activity activity) {
        // Each id is resolved by name through the application context, so these lookups depend on
        // the names in the layout.
        getEmailCode = contentView.findViewById(Utils.ResUtil.getResId(activity.getApplicationContext(), "id", "ald_getemail_code"));
        userNameEt = contentView.findViewById(Utils.ResUtil.getResId(activity.getApplicationContext(), "id", "ald_account_delete"));
        codeEt = contentView.findViewById(Utils.ResUtil.getResId(activity.getApplicationContext(), "id", "ald_account_delete_code"));
        enterDeleteBt = contentView.findViewById(Utils.ResUtil.getResId(activity.getApplicationContext(), "id", "ald_account_delete_button"));
        backBt = contentView.findViewById(Utils.ResUtil.getResId(activity.getApplicationContext(), "id", "ald_back"));

        // The back button carries OPERATE_JUMP_ACCOUNT_LOGIN as its tag and goes straight to the
        // shared listener, which receives this view.
        backBt.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        backBt.setOnClickListener(onClickListener);
        // The text is read when the button is clicked, not when the listener is set up, so the
        // current field contents are sent.
        enterDeleteBt.setOnClickListener(v -> deleteUserCheck(activity, userNameEt.getText().toString(), codeEt.getText().toString()));

        getEmailCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens before any check, so every way out below must dismiss
                // it.
                final Dialog dialog = DialogHelper.showProgress(activity,"",false);
                String userName = userNameEt.getText().toString();
              // An empty field shows the "email can't be empty" toast and sends nothing.
              if (TextUtils.isEmpty(userName)&&userName.equals("")){
                  dialog.dismiss();
                  Utils.ToastUtil.show(activity,activity.getResources().getString(
                          Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_email_cant_be_empty")));

                  return;
              }
              // Input without "@" just closes the progress dialog, with no request and no message.
              if(isEmail(userName)){
                  ApiClient.getInstance().apiSendEmail(userName, ApiClient.SendEmailType.delete_account,null,new ApiCallBack() {
                      @Override
                      public void onFinish(String result) {
                          dialog.dismiss();
                          try {
                              JSONObject jsonObject = new JSONObject(result);
                              int code = jsonObject.optInt("code");
                              // Any code other than 0 is a failure, and its message is shown only
                              // if it is not empty. A response without "code" reads as 0 through
                              // optInt and takes the success path.
                              if (code != 0) {
                                  String msg = jsonObject.isNull("msg") ? "" : jsonObject.optString("msg");
                                  if (!msg.equals("")) {
                                      Utils.ToastUtil.show(activity, msg);
                                  }
                                  return;
                              }
                              // The field and the button stay locked until the countdown's
                              // onFinish enables them again.
                              getEmailCode.setClickable(false);
                              userNameEt.setEnabled(false);
                              String msg = jsonObject.isNull("msg") ? "" : jsonObject.optString("msg");
                              Utils.ToastUtil.show(activity,msg);
                              countDownTimer(activity);
                          } catch (JSONException e) {
                              e.printStackTrace();
                          }
                      }
                  });
              } else {
                  dialog.dismiss();
              }
            }
        });
    }

    /**
     * 关闭账号
     */
    private void deleteUserCheck(Activity activity, String email, String emailCode) {
        // Dismissed at the start of the callback, whatever the result is.
        final Dialog dialog = DialogHelper.showProgress(activity,"",false);
        ApiClient.getInstance().apiDeleteUserCheck(email, emailCode, new ApiCallBack() {

            @Override
            public void onFinish(String result) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code != 0) {
                        String msg = jsonObject.isNull("msg") ? "" : jsonObject.optString("msg");
                        if (!msg.equals("")) {
                            Utils.ToastUtil.show(activity, msg);
                        }
                        return;
                    }
                    // 解密后的数据必须是合法的 JSON
                    new JSONObject(ApiClient.getInstance().decryptResponseResult(result));
                    // The confirmation dialog is built only after the check succeeds and its
                    // decrypted payload parses.
                    TipsDialog tipsDialog = new TipsDialog(activity, false, true);
                    tipsDialog.setCancelText(activity.getResources().getString(
                            Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_cancel")));
                    tipsDialog.setActionText(activity.getResources().getString(
                            Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_enter")));
                    tipsDialog.setActionTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
                    tipsDialog.setOnActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The deletion uses the same email and code that were checked,
                            // captured when the delete button was clicked.
                            ApiClient.getInstance().apiDeleteUser(email, emailCode, new ApiCallBack() {
                                @Override
                                public void onFinish(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int code = jsonObject.optInt("code");
                                        if (code != 0) {
                                            String msg = jsonObject.isNull("msg") ? "" : jsonObject.optString("msg");
                                            if (!msg.equals("")) {
                                                Utils.ToastUtil.show(activity, msg);
                                            }
                                            return;
                                        }
                                        // On failure the dialog stays open and a toast shows the
                                        // server message, so the user can confirm again. The
                                        // dialog closes only on success.
                                        tipsDialog.dismiss();
                                        String msg = activity.getResources().getString(
                                                Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_account_delete_success"));
                                        Utils.ToastUtil.show(activity,msg);
                                        // Calling onFinish directly, instead of cancel, also
                                        // restores the button text and clickability and re-enables
                                        // the email field. onFinish then cancels the timer itself.
                                        if (countDownTimer != null) {
                                            countDownTimer.onFinish();
                                        }
                                        userNameEt.setText("");
                                        // The clicked dialog view is passed on to the screen's
                                        // shared listener, the same one the back button uses.
                                        onClickListener.onClick(v);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    String msgTips = activity.getResources().getString(
                            Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_delete_user_tips"));
                    // The warning text is wrapped in font markup with a fixed color and size. The
                    // title below gets bold markup the same way.
                    String msg = "<font color='#F44336' size='12'>  " + (msgTips) + "</font>";
                    tipsDialog.setContentText(msg);
                    String msgTitle = activity.getResources().getString(
                            Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_delete_account"));
                    String title = "<b><font color='#000000' size='12'>" + (msgTitle) + "</font></b>";
                    tipsDialog.setTitleText(title);
                    tipsDialog.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取验证码倒计时
     */
    private void countDownTimer(Activity activity) {
        // Runs for 60000 ms with a tick every 1000 ms. The label shows the wait string, then
        // millisUntilFinished/1000, then the seconds suffix. For example, 59400 ms left shows 59.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getEmailCode != null) {
                    String msg = activity.getResources().getString(
                            Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_wait")) +
                            String.valueOf(millisUntilFinished / 1000) +
                            activity.getResources().getString(
                                    Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_time_s"));
                    getEmailCode.setText(msg);
                }
            }

            @Override
            public void onFinish() {
                if (getEmailCode != null) {
                    getEmailCode.setText(activity.getResources().getString(
                            Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_get_code")));
                    getEmailCode.setClickable(true);
                }
                if (userNameEt != null) {
                    userNameEt.setEnabled(true);
                }
                // cancel matters when onFinish is called by hand from the delete-success path: it
                // stops the ticks that are still scheduled.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

            }
        };
        countDownTimer.start();
    }


    /**
     * The owner must call this when the screen goes away so no tick touches the views afterwards.
     * Clearing the field also makes the delete-success path skip the reset.
     */
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
