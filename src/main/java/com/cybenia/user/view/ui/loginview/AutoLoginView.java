/*
 * Shows the "welcome back" screen and logs the saved user in automatically. The constructor hides
 * the title after 1.5 s. After 2 s, unless the user has switched away, it tries a login reported
 * by the third-party SDK manager; if there is none, it uses the stored session for a guest or an
 * account login. Each login callback first checks isSwitched, so a result that arrives after
 * switchAccount or cancelTask is dropped. On success, loginResultListener.success is posted one
 * second later. Most failures call switchAccount, which resets the login state and sends a tagged
 * click to the shared listener to open another login screen.
 */
package com.cybenia.user.view.ui.loginview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.model.LoginMode;
import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.sdk.LPTempData;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.AldUserSDK;
import com.cybenia.user.view.activity.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginView extends BaseStackView {

    private View.OnClickListener listener;
    private LinearLayout titleLayout;
    private TextView userNameTv;
    /**
     * Starts false and is only ever set to true, by switchAccount and cancelTask. After that, the
     * delayed start and every pending login callback on this view do nothing.
     */
    private boolean isSwitched;
    private Activity mContext;

    private AsyncTask<Integer, Void, String> autoLoginTask;

    LoginActivity.LoginResultListener loginResultListener;

    public AutoLoginView(final Activity context, View.OnClickListener listener,LoginActivity.LoginResultListener resultListener) {
        super(context, "ald_login_auto");
        this.listener = listener;
        this.loginResultListener = resultListener;
        this.mContext = context;
        initView(context, listener);

        // 1500 ms: the title is hidden half a second before the login attempt starts.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleLayout.setVisibility(View.GONE);
            }
        }, 1500);
        // 2000 ms: this gives the user time to press "change account", which sets isSwitched and
        // stops the automatic login.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSwitched) {

                    //检查第三方SDK是否已登录
                    ResultInfo resultInfo = AldUserSDK.getInstance().mThirdsSDKManager.isLogged(context);

                    // Code 0 means the third-party manager reports a logged-in user. Its data is
                    // JSON holding a numeric mode, open_id and token, which are used for a server
                    // login in that mode.
                    if(resultInfo.code == 0){
                        try {
                            JSONObject jsonObject = new JSONObject(resultInfo.data);
                            String modeStr = jsonObject.optString("mode");
                            String openId = jsonObject.optString("open_id");
                            String token = jsonObject.optString("token");
                            int value = Integer.parseInt(modeStr);
                            LoginMode mode = LoginMode.fromValue(value);

                            FLogger.d("登录mode:" + mode + "personId:" + openId);

                            //自动登录
                            thirdSDKLogin(context,mode,openId,token);

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    else{
                        //执行普通的自动登录
                        if (AldUserInitData.getInstance().mSession != null) {
                            // With a stored guest session this logs in as a guest again; any other
                            // login type reuses the stored username and password. With no session,
                            // nothing runs and the screen waits for the user.
                            if(AldUserInitData.getInstance().mSession.loginType == LoginMode.guest.getValue()){
                                guestLogin(context);
                            }else{
                                autoLogin();
                            }

                        }
                    }
                }
            }
        }, 2000);
    }


    /*Ald 开始游客试玩登录*/
    private void guestLogin(Activity context){
        // Logs in as a guest with empty arguments. The response's top-level code is checked before
        // dealLoginOrRegisterResult is called.
        ApiClient.getInstance().guestLogin("","","", new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                // Cancelled or switched account while the request was in flight.
                if (isSwitched) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        boolean success = dealLoginOrRegisterResult(LoginMode.guest, true,
                                null, null,
                                result, listener);

                        if(success){
                            //请求用户绑定列表
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loginResultListener.success();
                                }
                            }, 1000);

                            // The guest response is decrypted to read user_id, which is then used
                            // to request the user's bind list.
                            String decryptResult = ApiClient.getInstance().decryptResponseResult(result);
                            JSONObject resultObject = new JSONObject(decryptResult);
                            String uid = resultObject.optString("user_id");
                            ApiClient.getInstance().bindsInfo(uid, new ApiCallBack() {
                                @Override
                                public void onFinish(String result) {
                                    Logger.d("huawei---result:" + result);
                                    try{
                                        JSONObject jsonObject = new JSONObject(result);
                                        int basicCode = jsonObject.optInt("code");
                                        // A non-zero code from the bind-list request is shown to
                                        // the user as its msg text.
                                        if(basicCode != 0){
                                            context.runOnUiThread(()->{
                                                Utils.ToastUtil.show(context, jsonObject.optString("msg"));
                                            });
                                            return;
                                        }
                                        String realResult = ApiClient.getInstance().decryptResponseResult(result);
                                        JSONObject realObject = new JSONObject(realResult);
                                        JSONArray array = realObject.getJSONArray("bind_arr");
                                        String arrayStr = array.toString();
                                        if (arrayStr.contains(String.valueOf(3)) && arrayStr.contains(String.valueOf(4))) {
                                            arrayStr.contains(String.valueOf(2));
                                        }

                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else{
                            // The server accepted the request but the result could not be applied,
                            // so the user is sent to another login screen before failure is
                            // reported.
                            switchAccount(mContext);
                            loginResultListener.failure(0);
                        }

                    } else {
                        // A server rejection shows its message and reports failure on the UI
                        // thread, without calling switchAccount.
                        String msg = jsonObject.optString("msg");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.ToastUtil.show(context, msg);
                                loginResultListener.failure(0);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed sends the user to another login screen.
                    switchAccount(mContext);
                    e.printStackTrace();
                }
            }
        });
    }
    /*Ald 结束游客试玩登录*/

    /*Ald 开始sdk登录*/

    private void SDKLogin(Activity context, String token){
        ApiClient.getInstance().getNaverUserId(token,(userIdResult)->{
            FLogger.d("Naver获取userid：" + userIdResult);
            JSONObject userInfoObject = null;
            try {
                userInfoObject = new JSONObject(userIdResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int code = userInfoObject.optInt("code");
            String message = userInfoObject.optString("message");
            if (code == 0 && message.equals("success")) {
                //获取userid成功
                JSONObject responseObject = null;
                try {
                    responseObject = new JSONObject(userInfoObject.optString("response"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String userid = responseObject.optString("id");
                String nickname = responseObject.optString("nickname");
                String profile_image = responseObject.optString("profile_image");
                String age = responseObject.optString("age");
                String gender = responseObject.optString("gender");
                String email = responseObject.optString("email");
                String mobile = responseObject.optString("mobile");
                String mobile_e164 = responseObject.optString("mobile_e164");
                String name = responseObject.optString("name");
                String birthday = responseObject.optString("birthday");
                int birthyear = responseObject.optInt("birthyear");
                thirdSDKLogin(context, LoginMode.naver,userid,token);
            } else {
                //获取userid失败
                context.runOnUiThread(() -> {
                    Utils.ToastUtil.show(context, message);
                });
            }
        });
    }

    /*Ald 结束sdk登录*/

    /**
     * 初始化视图
     *
     * @param ctx
     * @param listener
     */
    private void initView(Activity ctx, View.OnClickListener listener) {
        // Builds the greeting from the stored session and starts the loading animation.
        titleLayout = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "ald_auto_title_layout"));

        userNameTv = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "gowan_login_auto_username"));

        ImageView userIcon = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "gowan_login_auto_usericon"));
        String hello = mContext.getResources().getString(Utils.ResUtil.getResId(ctx, "string", "ald_hello"));
        String welcome_back = "  " + mContext.getResources().getString(Utils.ResUtil.getResId(ctx, "string", "ald_welcome_back"));
        if (AldUserInitData.getInstance().mSession != null) {
            String userName = AldUserInitData.getInstance().mSession.userName;
            // The login mode's enum name is added to the greeting unless it is "none". For
            // example, a greeting of "Hi " with mode account becomes "Hi account " (11
            // characters), so the colour span covers characters 11 up to 11 + the length of the
            // username.
            String name = LoginMode.fromValue(AldUserInitData.getInstance().mSession.loginType).name();
            if(!name.equals("none")){
                hello = hello + name + " ";
            }
            SpannableStringBuilder spannableString = new SpannableStringBuilder(hello + userName + welcome_back);
            int color = mContext.getResources().getColor(Utils.ResUtil.getResId(ctx, "color", "ald_theme_color"));
            spannableString.setSpan(new ForegroundColorSpan(color), hello.length(), hello.length() + AldUserInitData.getInstance().mSession.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userNameTv.setText(spannableString);
        } else {
            userNameTv.setText(hello + welcome_back);
        }

        ImageView lpLoadingIv = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "gowan_loading_img"));
        // The cast requires the layout to give this ImageView an AnimationDrawable.
        AnimationDrawable ad = (AnimationDrawable) lpLoadingIv.getDrawable();
        ad.start();


        TextView changeTv = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "gowan_login_auto_change_account"));
        // The shared listener reads this tag to start the account switch.
        changeTv.setTag(LoginActivity.OPERATE_SWITCH_ACCOUNT);
        changeTv.setOnClickListener(listener);
    }


    /**
     * 切换其他账号登录
     */
    public void switchAccount(Activity context) {
        FLogger.d("切换帐号");
        isSwitched = true;
        AldUserSDK.getInstance().mThirdsSDKManager.logout(context, null);

        if (autoLoginTask != null) {
            autoLoginTask.cancel(true);
        }
        LPTempData.getInstance().isLogin = false;
        AldUserInitData.getInstance().autoLoadUser(context);
        View view = new View(context);
        view.setOnClickListener(listener);
        switch (LoginMode.fromValue(AldUserInitData.getInstance().mSession.loginType)) {
            case account:
            case email:
            case autoLogin:
                view.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
                break;
            default:
                view.setTag(LoginActivity.OPERATE_LOGIN_MAIN);
                break;
        }

        view.performClick();
    }

    /**
     * Stops the automatic login the same way switchAccount does, but without logging out or
     * opening another screen.
     */
    public void cancelTask() {
        isSwitched = true;
        if (autoLoginTask != null) {
            autoLoginTask.cancel(true);
        }
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        if(AldUserInitData.getInstance().mSession == null){
            return;
        }

        FLogger.d("自动登录");
        ApiClient.getInstance().login(AldUserInitData.getInstance().mSession.userName, AldUserInitData.getInstance().mSession.password, new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                if (isSwitched) {
                    return;
                }
                // The same stored credentials are passed on so that dealLoginOrRegisterResult can
                // process them with the response.
                boolean success = dealLoginOrRegisterResult(LoginMode.account, true,
                        AldUserInitData.getInstance().mSession.userName, AldUserInitData.getInstance().mSession.password,
                        result, listener);
                if (!success) {
                    Logger.d("onPostExecute");
                    switchAccount(mContext);
                    loginResultListener.failure(0);
                }else{
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loginResultListener.success();
                        }
                    }, 1000);

                }
            }
        });
    }

    /*Ald 开始其他登录*/
    public void thirdSDKLogin(Activity context, LoginMode type, String openid, String third_token){
        ApiClient.getInstance().loginOnThird(type, openid, third_token, new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                if (isSwitched) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.ToastUtil.show(context, "網絡異常，請檢查");
                            loginResultListener.failure(0);
                        }
                    });
                    return;
                }

                FLogger.d("第三方登录：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Code 0 is only the server's acceptance; dealLoginOrRegisterResult still
                    // decides whether the login succeeds.
                    if (code == 0) {
                        boolean success = dealLoginOrRegisterResult(type, true,
                                null, null,
                                result, listener);
                        if(success){
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loginResultListener.success();
                                }
                            }, 1000);
                        }else{
                            switchAccount(context);
                            loginResultListener.failure(0);
                        }
                    } else {
                        switchAccount(context);
                        // For code 302 the user is switched to another login screen but no message
                        // is shown and no failure is reported.
                        if(code == 302)
                            return;

                        String message = jsonObject.optString("msg");
                        context.runOnUiThread(() -> {
                            Utils.ToastUtil.show(context, message);
                        });
                        //登录失败
                        loginResultListener.failure(0);
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed sends the user to another login screen.
                    switchAccount(context);
                    e.printStackTrace();
                }
            }
        });
    }
    /*Ald 结束其他登录*/

    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
    }
}
