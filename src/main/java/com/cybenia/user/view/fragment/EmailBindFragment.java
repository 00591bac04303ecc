/*
 * Collects an email, password and emailed verification code to bind an email login to the current
 * session. The get-code button asks the server to send a bind_mail code; on success a 60-second
 * countdown takes over that button and the email and password fields stop taking focus until it
 * ends. The enter button sends all three values with the session id through
 * ApiClientAccount.bindMail, and on code 0 the host swaps back to a fresh AccountBindMainFragment,
 * which refetches the bound types. The back button returns to that main screen without sending
 * anything, and onDestroy cancels a running countdown.
 */
package com.cybenia.user.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.api.ApiClientAccount;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.Utils.ResUtil;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.view.activity.AccountBindActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailBindFragment extends Fragment {
    private AccountBindActivity mContext;
    private ImageView backBtn;
    private EditText emailEdtTxt;
    private EditText pwdEdtTxt;
    private EditText emailCodeEdtTxt;
    private Button getCodeBtn;
    private Button enterBtn;
    private ImageView eyeImgBtn;
    /**
     * Holds the running countdown so onFinish and onDestroy can cancel it; null when none has
     * started or after destruction.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is AccountBindActivity.
        mContext = (AccountBindActivity) getActivity();
    }

    public static EmailBindFragment newInstance() {
        EmailBindFragment fragment = new EmailBindFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated against the container for layout parameters but not attached; the framework
        // attaches the returned view.
        View v = inflater.inflate(ResUtil.getResId(mContext, "layout", "ald_bind_email"), container,
                false);

        initView(v, mContext);

        // Listeners are set after initView because they dereference the fields it fills.
        initListeners(mContext);

        return v;
    }

    private void initListeners(Activity activity) {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.rePlaceFragment(AccountBindMainFragment.newInstance());
            }
        });

        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is read at tap time with no check here, so an empty field is still
                // sent and the server's reply decides the outcome.
                sendEmailCode(emailEdtTxt.getText().toString(),
                        String.valueOf(AldUserInitData.getInstance().mSession.sessionId));
            }
        });

        // Each tap flips the field between the two input types and swaps the eye icon; any type
        // other than the visible one counts as hidden, so the first tap from the layout's starting
        // type shows the password.
        eyeImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0x91: visible password, 0x81: hidden password
                if (pwdEdtTxt.getInputType() == 0x91) {
                    eyeImgBtn.setImageDrawable(activity.getDrawable(ResUtil.getResId(activity, "drawable", "lp_register_close_eye")));
                    pwdEdtTxt.setInputType(0x81);
                } else {
                    eyeImgBtn.setImageDrawable(activity.getDrawable(ResUtil.getResId(activity, "drawable", "lp_open_eye")));
                    pwdEdtTxt.setInputType(0x91);
                }
            }
        });

        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are sent as typed; the session id goes as an int here, while
                // sendEmailCode gets it as a string.
                bindEmail(emailEdtTxt.getText().toString(),
                        AldUserInitData.getInstance().mSession.sessionId,
                        pwdEdtTxt.getText().toString(),
                        emailCodeEdtTxt.getText().toString());
            }
        });

    }

    private void initView(View v, Activity activity) {
        eyeImgBtn = v.findViewById(ResUtil.getResId(activity, "id", "ald_email_bind_eye"));
        backBtn = v.findViewById(ResUtil.getResId(activity, "id", "ald_email_back"));
        emailEdtTxt = v.findViewById(ResUtil.getResId(activity, "id", "ald_email_email"));
        pwdEdtTxt = v.findViewById(ResUtil.getResId(activity, "id", "ald_email_pwd"));
        emailCodeEdtTxt = v.findViewById(ResUtil.getResId(activity, "id", "ald_email_code"));
        getCodeBtn = v.findViewById(ResUtil.getResId(activity, "id", "ald_email_getcode"));
        enterBtn = v.findViewById(ResUtil.getResId(activity, "id", "ald_email_enter"));

    }

    /**
     * The server's msg is always toasted; code 0 leaves this screen, any other code keeps the
     * entered values for another try, and a JSON parse failure only prints the stack trace.
     */
    private void bindEmail(String email, int userId, String pwd, String code) {
        Dialog dialog = DialogHelper.showProgress(mContext, "", false);
        ApiClientAccount.getInstance().bindMail(email, userId, pwd, code, new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    mContext.runOnUiThread(
                            () -> Utils.ToastUtil.show(mContext, jsonObject.optString("msg")));

                    if (code == 0) {
                        // The new main fragment refetches the bound types when its view is built,
                        // so email then shows as bound and disabled.
                        mContext.rePlaceFragment(AccountBindMainFragment.newInstance());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendEmailCode(String email, String userId) {
        Dialog dialog = DialogHelper.showProgress(mContext, "", false);
        ApiClient.getInstance().apiSendEmail(email, ApiClient.SendEmailType.bind_mail, userId, new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                dialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // isNull covers both a missing and a JSON-null msg, avoiding a toast of the
                    // text "null"; an empty message shows no toast at all.
                    String msg = jsonObject.isNull("msg") ? "" : jsonObject.optString("msg");
                    if (!msg.equals("")) {
                        Utils.ToastUtil.show(mContext, msg);
                    }
                    // The countdown and the field lock start only when the code was sent.
                    if (jsonObject.optInt("code") == 0) {
                        countDownTimer(mContext, getCodeBtn);
                        setEnable(false, pwdEdtTxt, emailEdtTxt);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks; each tick shows the wait text, whole seconds left and
     * the seconds suffix, so 42500 ms left shows 42 because integer division drops the remainder.
     * onFinish restores the get-code text, clickability and field focus. start() returns the
     * timer, which is stored in the field.
     */
    private void countDownTimer(Activity activity, Button codeTxt) {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (codeTxt != null) {
                    codeTxt.setClickable(false);
                    // The resource ids are resolved against the SDK's application context, while
                    // the text itself is read from the activity's resources.
                    String text = activity.getResources().getString(
                            ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_wait")) + String.valueOf(millisUntilFinished / 1000)
                            + activity.getResources().getString(
                            ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_time_s"));
                    codeTxt.setText(text);
                }
            }

            @Override
            public void onFinish() {
                if (codeTxt != null) {
                    codeTxt.setText(activity.getResources().getString(
                            ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_get_code")));
                    codeTxt.setClickable(true);
                }
                setEnable(true, pwdEdtTxt, emailEdtTxt);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }.start();
    }


    /**
     * Only focusability (with focus in touch mode) is toggled. Null entries in the list are skipped.
     */
    private void setEnable(boolean isEnabled, View... v) {
        for (View view : v) {
            if (view != null) {
                // The fields keep their text and stay visible but cannot be focused for typing
                // until re-enabled.
                view.setFocusable(isEnabled);
                view.setFocusableInTouchMode(isEnabled);

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further onTick or onFinish calls from touching views after the
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
