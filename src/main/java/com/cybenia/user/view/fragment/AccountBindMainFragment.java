/*
 * Shows the account-binding screen inside AccountBindActivity: it inflates the layout, wires click
 * handlers and asks the server which login types are already bound to the current session. The
 * Facebook, Google and email buttons each require the privacy-policy checkbox first; email then
 * hands the screen to EmailBindFragment, the guest button closes the activity and the policy text
 * opens PrivacyPolicyActivity. getBindsInfo marks each bound type by appending a bound label to
 * its text and disabling its button, and bindThirdAccount posts a third-party bind and repeats
 * that refresh on success. Every later step uses the activity reference set in onAttach, so
 * onAttach must run before onCreateView.
 */
package com.cybenia.user.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.model.LoginMode;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.Utils.ResUtil;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.view.activity.AccountBindActivity;
import com.cybenia.user.view.activity.PrivacyPolicyActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindMainFragment extends Fragment {
    /**
     * Host activity, set in onAttach; listeners and callbacks use it to swap fragments, finish and
     * post toasts.
     */
    private AccountBindActivity mContext;
    private TextView privacyPolicyTxt;
    private LinearLayout bindLayout;
    private CheckBox checkbox;
    private LinearLayout emailBt;
    private LinearLayout facebookBt;
    private LinearLayout googleBt;
    private TextView googleTxt;
    private TextView emailTxt;
    private TextView facebookTxt;
    private LinearLayout huaweiBt;
    private LinearLayout guestBt;
    private TextView huaweiTxt;

    private int RC_SIGN_IN = 9995349;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host comes from getActivity() rather than the argument, and the cast throws
        // ClassCastException if the fragment is attached to any activity other than
        // AccountBindActivity.
        mContext = (AccountBindActivity) getActivity();
    }

    /**
     * An empty argument Bundle is attached so getArguments() returns a non-null Bundle later.
     */
    public static AccountBindMainFragment newInstance() {
        AccountBindMainFragment fragment = new AccountBindMainFragment();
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

        // Inflated without a parent and not attached; the fragment framework adds the returned
        // view to the container itself.
        View v = inflater.inflate(ResUtil.getResId(mContext, "layout", "ald_bind_account"), null,
                false);

        // initView must come first: initListeners dereferences the view fields it fills, and a
        // null field would throw NullPointerException there.
        initView(v, mContext);

        initListeners(mContext);

        return v;
    }

    private void initView(View v, Context context) {
        privacyPolicyTxt = v.findViewById(ResUtil.getResId(context, "id", "ald_user_bind_privacy_policy"));
        checkbox = v.findViewById(ResUtil.getResId(context, "id", "ald_user_bind_check"));
        googleTxt = v.findViewById(ResUtil.getResId(context, "id", "ald_user_google_bind_txt"));
        emailTxt = v.findViewById(ResUtil.getResId(context, "id", "ald_user_email_bind_txt"));
        facebookTxt =
                v.findViewById(ResUtil.getResId(context, "id", "ald_user_facebook_bind_txt"));
        huaweiTxt = v.findViewById(ResUtil.getResId(context, "id", "ald_user_huawei_bind_txt"));

        emailBt = v.findViewById(ResUtil.getResId(context, "id", "ald_user_email_bind"));
        facebookBt =
                v.findViewById(ResUtil.getResId(context, "id", "ald_user_facebook_bind"));
        googleBt = v.findViewById(ResUtil.getResId(context, "id", "ald_user_google_bind"));

        guestBt = v.findViewById(ResUtil.getResId(context, "id", "ald_user_bind_guest_mode"));
        huaweiBt = v.findViewById(ResUtil.getResId(context, "id", "ald_user_huawei_bind"));
        bindLayout = v.findViewById(ResUtil.getResId(context, "id", "ald_user_bind_layout"));

        // The bound-types request runs every time a view is created, so returning from
        // EmailBindFragment, which creates a fresh instance, rebuilds the labels from the server
        // state.
        getBindsInfo(mContext, String.valueOf(AldUserInitData.getInstance().mSession.sessionId));
    }

    private void initListeners(Activity context) {

        // When the box is checked the translucent background dialog is shown; when it is not, a
        // consent toast appears and the handler returns.
        facebookBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog;
                dialog = DialogHelper.showTranslucentBackground(context);
                if (!checkbox.isChecked()) {
                    // The two strings are joined directly with no separator to form the consent
                    // prompt; the same prompt is built in each of the three bind handlers.
                    String agreePp = context.getResources().getString(
                            ResUtil.getResId(context.getApplicationContext(), "string", "lp_pleas_check"))
                            + context.getResources().getString(
                            ResUtil.getResId(context.getApplicationContext(), "string", "lp_privacy_policy"));
                    Utils.ToastUtil.show(context.getApplicationContext(), agreePp);
                    return;
                }
                if (dialog != null) {
                    dialog.show();
                }
            }
        });

        googleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkbox.isChecked()) {
                    String agreePp = context.getResources().getString(
                            ResUtil.getResId(context.getApplicationContext(), "string", "lp_pleas_check"))
                            + context.getResources().getString(
                            ResUtil.getResId(context.getApplicationContext(), "string", "lp_privacy_policy"));
                    Utils.ToastUtil.show(context.getApplicationContext(), agreePp);
                    return;
                }
            }
        });

        emailBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkbox.isChecked()) {
                    String agreePp = context.getResources().getString(
                            ResUtil.getResId(context.getApplicationContext(), "string", "lp_pleas_check"))
                            + context.getResources().getString(
                            ResUtil.getResId(context.getApplicationContext(), "string", "lp_privacy_policy"));
                    Utils.ToastUtil.show(context.getApplicationContext(), agreePp);
                    return;
                }
                // The host activity replaces this fragment with a new email-binding screen.
                mContext.rePlaceFragment(EmailBindFragment.newInstance());
            }
        });

        guestBt.setOnClickListener((view) -> {
            // Guest mode closes the host activity without binding anything.
            mContext.finish();

        });
        privacyPolicyTxt.setOnClickListener((view) -> {
            Intent intent = new Intent(context, PrivacyPolicyActivity.class);
            startActivity(intent);
        });

    }

    /**
     * Sends the session id, the mode's value, openId and token; the server's msg is always
     * toasted, and only code 0 triggers getBindsInfo so the newly bound type is disabled. A JSON
     * parse failure only prints the stack trace, leaving the screen unchanged.
     */
    private void bindThirdAccount(LoginMode mode, String openId, String token) {
        Dialog dialog = DialogHelper.showProgress(mContext, "", false);
        ApiClient.getInstance().bindAccount(String.valueOf(AldUserInitData.getInstance().mSession.sessionId), mode.getValue(), openId,
                token, new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            // The toast is posted through runOnUiThread so it runs on the main
                            // thread whatever thread delivers onFinish.
                            mContext.runOnUiThread(
                                    () -> Utils.ToastUtil.show(mContext, jsonObject.optString("msg")));
                            if (code == 0) {
                                getBindsInfo(mContext,
                                        String.valueOf(AldUserInitData.getInstance().mSession.sessionId));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Receives the session id as uid; the progress dialog is dismissed before the response is
     * parsed, whatever its outcome.
     */
    private void getBindsInfo(Activity context, String uid) {

        Dialog dialog = DialogHelper.showProgress(context, "", false);

        ApiClient.getInstance().bindsInfo(uid, new ApiCallBack() {
            @Override
            public void onFinish(String result) {

                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Any non-zero code shows the server message and leaves every button and label
                    // as it was.
                    if (code != 0) {
                        context.runOnUiThread(
                                () -> Utils.ToastUtil.show(context, jsonObject.optString("msg")));
                        return;
                    }

                    // The bound list is read from the decrypted form of the response, not from the
                    // raw result's fields.
                    JSONObject dataJsonObject =
                            new JSONObject(ApiClient.getInstance().decryptResponseResult(result));
                    Logger.d("huawei---bind:" + dataJsonObject);
                    // getJSONArray throws JSONException when bind_arr is absent, which the catch
                    // below swallows, so nothing is disabled. Example: bind_arr ["3","13"] joins
                    // to "3","13", loses its quotes and becomes ,3,13, so only the Google check
                    // passes.
                    JSONArray array = dataJsonObject.getJSONArray("bind_arr");
                    // Bound types are matched as whole elements of the array's text, so a 3
                    // inside [13] does not count as bound.
                    String boundTypes = "," + array.join(",").replace("\"", "") + ",";
                    // bound account types: 3 = Google, 4 = Facebook, 2 = email
                    if (boundTypes.contains(",3,")) {
                        // The bound label is added in full-width parentheses after the label's
                        // current text.
                        googleTxt
                                .setText(googleTxt.getText() +
                                        "（" +
                                        getString(ResUtil.getResId(context, "string", "lp_bind")) +
                                        "）");
                        // A disabled button no longer delivers clicks, so an already bound type
                        // cannot be bound again from this screen.
                        googleBt.setEnabled(false);
                    }

                    if (boundTypes.contains(",4,")) {
                        facebookBt.setEnabled(false);
                        facebookTxt
                                .setText(
                                        facebookTxt.getText() +
                                                "（" +
                                                getString(ResUtil.getResId(context, "string", "lp_bind")) +
                                                "）");
                    }
                    if (boundTypes.contains(",2,")) {
                        emailBt.setEnabled(false);
                        emailTxt
                                .setText(
                                        emailTxt.getText() +
                                                "（" +
                                                getString(ResUtil.getResId(context, "string", "lp_bind")) +
                                                "）");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
