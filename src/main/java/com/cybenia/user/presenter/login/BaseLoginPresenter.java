/*
 * Turns a login or register server response into a signed-in session and handles the login form
 * checks that come before it. dealLoginOrRegisterResult parses the reply and decrypts the payload
 * when it is encrypted. It then stores the result through ApiClient, fires the advert reports and
 * hands off to notifyLoginSuccess. That method copies the session held by AldUserInitData into the
 * AldUserData singleton and reports it through the SDK callback. If the init result carries a
 * login notice, it asks the caller's listener, through a synthetic click, to show it with
 * showLoginNotice. The validation helpers each show a localized toast and return false on the
 * first rule that fails. setWaitTime runs the verification-code button countdown.
 */
package com.cybenia.user.presenter.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cybenia.api.ApiClient;
import com.cybenia.common.model.LoginMode;
import com.cybenia.common.model.LoginNotice;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.encoder.EncoderUtil;
import com.cybenia.common.util.encoder.Encryption;
import com.cybenia.common.util.encoder.StrUtil;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.AldUserSDK;
import com.cybenia.sdk.LPTempData;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.presenter.BasePresenter;
import com.cybenia.user.view.activity.LoginActivity;
import com.cybenia.user.view.ui.dialog.TipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLoginPresenter extends BasePresenter {

    public static String sign;
    public static  String timeout;
    public static String timeout2;

    /**
     * Returns true only after a code-0 reply has been stored and a session exists. A non-zero code
     * shows the server's msg and returns false without calling onLoginFinished. An empty result or
     * a JSON parse failure ends in onLoginFinished(false, null).
     */
    public boolean dealLoginOrRegisterResult(LoginMode type, boolean isSavePwd, String userName, String pwd, String result ,View.OnClickListener listener) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resultJson = new JSONObject(result);
                int code = resultJson.optInt("code");
                if (code == 0) {
                    // If data is missing, optString gives "" and new JSONObject("") throws, which
                    // takes the failure path below.
                    String decryptResult = resultJson.optString("data");
                    JSONObject dataJson=new JSONObject(decryptResult);
                    String d = dataJson.optString("d");
                    // A non-empty d marks an encrypted payload. It is decrypted from the full
                    // response, otherwise the plain data string is used as is.
                    if (!TextUtils.isEmpty(d)) {
                        decryptResult = decryptResponseResult(result);
                    }
                    // With isSavePwd off, an empty password is stored so the account is saved
                    // without its password.
                    if (!isSavePwd)
                        pwd = "";
                    //保存数据至数据库
                    ApiClient.getInstance().saveDataInDB( type, userName, pwd, decryptResult);
                    // The session is expected to have been filled in by the save step above.
                    // Without it the method stops here and skips the advert reports and the
                    // success callback.
                    if (AldUserInitData.getInstance().mSession == null) {
                        return false;
                    }
                    //解析来源
                    JSONObject object = new JSONObject(decryptResult);
                    if (object.has("uuid")) {
                        AldUserInitData.getInstance().mSession.uuid = "" + object.opt("uuid");
                    }
                    // optInt falls back to 1 when is_register cannot be read as an int, so a
                    // present but odd value counts as a new registration.
                    if (object.has("is_register")) {
                        int isRegister = object.optInt("is_register", 1);
                        if (isRegister == 1) {
                            FLogger.d("TeaLog", "註冊數據");
                            //注册
                            AdvertSdkObserverApi.getInstance().notifyAdvertReport(AdvertStatusEnum.SDK_SUCCESSFUL_REGISTER, null);
                            AdvertSdkObserverApi.getInstance().notifyAdvertReport(AdvertStatusEnum.SDK_REGISTER, null);
                        }
                    }
                    // 在此做登陆数据上报
                    AdvertSdkObserverApi.getInstance().notifyAdvertReport(AdvertStatusEnum.SDK_SUCCESSFUL_LOGIN, null);
                    AdvertSdkObserverApi.getInstance().notifyAdvertReport(AdvertStatusEnum.SDK_LOGIN, null);

                    // 通知给各个渠道sdk去进行登陆上报
                    notifyLoginSuccess(GameSdkImpl.getInstance().mApplicationContext,type,listener);

                    return true;
                } else {
                    String message = resultJson.optString("msg");
                    Utils.ToastUtil.show(message);
                    return false;
                }
            } catch (JSONException e) {
                // The exception is only printed, so control falls through to the failure callback
                // after this block.
                e.printStackTrace();
            }
        }
        //返回结果失败
        //登录失败
        GameSdkImpl.getInstance().mSdkCallback.onLoginFinished(false, null);
        return false;
    }

    /**
     * Runs the success callback only when a session exists. The login notice check below runs
     * either way, so a missing session can still trigger a notice.
     */
    public void notifyLoginSuccess(final Context context, final LoginMode type, View.OnClickListener listener) {
        if (AldUserInitData.getInstance().mSession != null) {
            AldUserData instance = AldUserData.getInstance();
            //paramSession拼接
            instance.setSign("" + AldUserInitData.getInstance().mSession.sign);
            instance.setTimestamp("" + AldUserInitData.getInstance().mSession.timestamp);
            instance.setUserId("" + AldUserInitData.getInstance().mSession.sessionId);
            instance.setUserName("" + AldUserInitData.getInstance().mSession.userName);
            instance.setCp_user_id("" + AldUserInitData.getInstance().mSession.cpUserId);
            //赋值登录方式
            switch (type) {
                // These third-party and guest modes pass their own getValue() as the open type;
                // every other mode, such as account login, reports 0.
                case google:
                case faceBook:
                case line:
                case naver:
                case huawei:
                case guest:
                    instance.setOpenType(type.getValue());
                    break;
                default:
                    instance.setOpenType(0);
                    break;
            }

            // The login flag is set and the float window shown before onLoginFinished, so the
            // callback already sees the logged-in state.
            LPTempData.getInstance().isLogin = true;
            AldUserSDK.getInstance().isShowFloatWindow(GameSdkImpl.getInstance().mActivity, true);

            //登录成功回调
            GameSdkImpl.getInstance().mSdkCallback.onLoginFinished(true, instance);

            // 推送第三方登陆成功之后的数据
            // 通知给各个渠道sdk去进行登陆上报
            AdvertSdkObserverApi.getInstance().notifyAdvertReport(context.getApplicationContext(), AdvertStatusEnum.SDK_SEND_LOGIN_DATA, null);
        }

        // 刷新dialog页面,显示公告
        if (ApiSpace.getInstance().initResult != null && ApiSpace.getInstance().initResult.getLoginNotice() != null) {
            // The notice is only requested here; the listener decides what to do, and
            // dealLoginNotice does nothing when the listener is null.
            dealLoginNotice(context, listener);
        }
    }

    /**
     * Sends the request through the caller's click listener rather than a direct call. The tag on
     * the throwaway View is the only data the listener receives.
     */
    public void dealLoginNotice(Context context,View.OnClickListener listener) {
        if (listener == null){
            return;
        }
        // The View is never attached to a layout; performClick still calls its OnClickListener
        // synchronously.
        View v = new View(context);
        v.setTag(LoginActivity.OPERATE_SHOW_LOGIN_NOTICE);
        v.setOnClickListener(listener);
        v.performClick();
    }


    /**
     * Does nothing when there is no init result or notice. Otherwise it shows a dialog with no
     * cancel option.
     */
    public void showLoginNotice(final Activity context){
        if (ApiSpace.getInstance().initResult == null || ApiSpace.getInstance().initResult.getLoginNotice() == null) {
            return;
        }
        String text = context.getString(Utils.ResUtil.getResId(context, "string", "ald_ok_i_know"));
        LoginNotice notice = ApiSpace.getInstance().initResult.getLoginNotice();
        TipsDialog tipsDialog = DialogHelper.showTipsOnlyNoCancel(context, notice.getTitle(), notice.getContent(), text);
        // Confirming and closing both finish the hosting Activity, so the notice ends the login
        // screen whichever way it is dismissed.
        tipsDialog.setOnActionListenerAutoClose(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                context.finish();
            }
        });
        tipsDialog.setOnCloseListener(new TipsDialog.TipsCloseListener() {
            @Override
            public void onClose() {
                context.finish();
            }
        });
    }


    //登录注册成功后解析返回数据
    public String decryptResponseResult(String resultJsonStr) throws JSONException {
        // Takes the whole response string, not the data field, and reads d and ts from data.
        // getJSONObject throws if data is not an object.
        JSONObject resultObj = new JSONObject(resultJsonStr);
        JSONObject jsonObject = resultObj.getJSONObject("data");
        String p = jsonObject.optString("d");
        String ts = jsonObject.optString("ts");
        // The key comes only from ts: it is hashed with EncoderUtil.encodeByMD5, joined to itself,
        // then cut down by StrUtil.getEvenStr before being passed to Encryption.decrypt with d.
        ts = EncoderUtil.encodeByMD5(ts);
        ts = ts + ts;
        final String key = StrUtil.getEvenStr(ts);
        String decrypt = Encryption.decrypt(p, key);
        FLogger.d("decrypt result received");
        return decrypt;
    }


    /**
     * The checks run in a fixed order and the first failure wins: empty fields, first character,
     * username rule, then password.
     */
    public boolean userNameAndPasswordValidation(int type,Context context,String username, String password) {

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Utils.ToastUtil.show(context,GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(context, "string", "ald_user_and_pwd_cant_be_empty")));
            return false;
        }


        // This is safe only because the empty check above guarantees at least one character for
        // charAt(0).
        if (!Utils.RegexUtil.usernameBegin(String.valueOf(username.charAt(0)))) {
            Utils.ToastUtil.show(context,context.getString(Utils.ResUtil.getResId(context, "string", "ald_user_begin_error")));
            return false;
        }

        if (username.contains("@") && type == 2) {//注册模式为邮箱后验证用户名规则
            if (username.length() < 6) {
                Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_user_error")));
                return false;
            }
        } else {
            if (!Utils.RegexUtil.usernameValidationForLogin(username)) {
                Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_user_error")));
                return false;
            }
        }

        if (!Utils.RegexUtil.passwordValidation(password)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_login_password_should_be_6_18_bit_letters_or_numbers")));
            return false;
        }
        return true;
    }

    public boolean passwordValidation(Activity context,String password) {
        if (TextUtils.isEmpty(password)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_pwd_cant_be_empty")));
            return false;
        }
        if (!Utils.RegexUtil.passwordValidation(password)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_login_password_should_be_6_18_bit_letters_or_numbers")));
            return false;
        }
        return true;
    }

    /**
     * Only checks that the text is non-empty and contains @, so a@ passes.
     */
    public boolean emailValidation(Context context,String email) {
        if (TextUtils.isEmpty(email)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_email_cant_be_empty")));
            return false;
        }
        if (!email.contains("@")) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_email_format_error")));
            return false;
        }
        return true;
    }

    /**
     * Shows a toast asking the user to accept the service agreement when the box is not ticked.
     */
    public boolean acceptAgreementValidation(Activity context,CheckBox cb) {
        if (!cb.isChecked()) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_please_check_the_game_web_service_agreement")));
            return false;
        }
        return true;
    }

    public boolean phoneValidation(Activity context,String phone) {
        if (TextUtils.isEmpty(phone)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_phone_num_cant_empty")));
            return false;
        }
        if (!Utils.RegexUtil.phoneValidation(phone)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_phone_num_format_error")));
            return false;
        }

        return true;
    }

    public boolean phoneAndCodeValidation(Activity context,String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_phone_num_cant_empty")));
            return false;
        }
        // The code is checked only for being non-empty, and before the phone format. An empty code
        // with a malformed number therefore shows the empty-code message.
        if (TextUtils.isEmpty(code)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_phone_code_cant_empty")));
            return false;
        }
        if (!Utils.RegexUtil.phoneValidation(phone)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_phone_num_format_error")));
            return false;
        }
        return true;
    }

    /**
     * Name only has to be non-empty; the ID number must also pass idNumberValidation.
     */
    public boolean realNameAndIdNumberValidation(Activity context,String name, String idNumber) {
        if (TextUtils.isEmpty(name)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_name_cant_empty")));
            return false;
        }
        if (TextUtils.isEmpty(idNumber)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_id_card_cant_empty")));
            return false;
        }
        if (!Utils.RegexUtil.idNumberValidation(idNumber)) {
            Utils.ToastUtil.show(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_id_card_format_error")));
            return false;
        }
        return true;
    }

    /**
     * Disables the button and counts down from 60 seconds, updating its label once per second.
     * When the count reaches zero it restores the get-code text, clickability and styling.
     */
    public void setWaitTime(TextView getCode) {
        final String later = GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_later"));
        final String repeat = GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_repeat"));
        // Grey text, grey background and setClickable(false) make the button look and act disabled
        // while the countdown runs.
        getCode.setTextColor( Color.parseColor("#a9aba9"));
        getCode.setBackgroundResource(Utils.ResUtil.getResId(getCode.getContext(), "drawable", "ald_gray_shape"));
        getCode.setClickable(false);
        getCode.setText(later + " " + 60 + "s " + repeat);

        // The counter lives in this Runnable, so each call starts its own count from 60,
        // independent of other buttons.
        getCode.postDelayed(new Runnable() {
            // 验证码倒计时剩余秒数，每个按钮各自计数
            private int waitTime=60;

            @Override
            public void run() {
                waitTime--;
                // Tracing from 60: the ticks show 59s down to 1s, and on the 60th tick the count
                // hits 0. The button is restored and the Runnable is not posted again, so the
                // count is back to 60 but unused.
                if (waitTime <= 0) {
                    waitTime = 60;
                    getCode.setText(GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_get_code")));
                    getCode.setClickable(true);
                    getCode.setTextColor(getCode.getResources().getColorStateList(Utils.ResUtil.getResId(getCode.getContext(), "drawable", "ald_text_color_5_selector")));
                    getCode.setBackgroundResource(Utils.ResUtil.getResId(getCode.getContext(), "drawable", "gowan_org_gray_shape"));
                    return;
                }
                getCode.setText(later + " " + waitTime + "s " + repeat);
                // Each tick reposts itself one second later on the view's handler, which keeps the
                // countdown on the UI thread.
                getCode.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Only starts the countdown on the given button and sends nothing itself.
     */
    public void dealSendCode(TextView getCode) {
            setWaitTime(getCode);
    }


}
