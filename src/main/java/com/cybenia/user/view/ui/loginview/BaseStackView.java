/*
 * Base class for the login-flow screens. It holds a root view and passes validation, result
 * handling, notices, response decryption and code-sending work on to a BaseLoginPresenter. One
 * constructor makes an empty view and the other inflates a layout looked up by its resource name.
 * Subclasses find their widgets in contentView and call the protected helpers, which only forward
 * to the presenter and return its answer.
 */
package com.cybenia.user.view.ui.loginview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cybenia.common.model.LoginMode;
import com.cybenia.user.presenter.login.BaseLoginPresenter;

import org.json.JSONException;

public class BaseStackView {

    public static String timeout;
    public static String timeout2;
    public static String sign;

    /**
     * Root of this screen. Subclasses look up their widgets here, so it must be set by a
     * constructor before they do.
     */
    public View contentView;
    private static int waitTime = 60;
    BaseLoginPresenter baseLoginPresenter;

    /**
     * A screen with no form of its own: an empty contentView (the login notice's backdrop).
     */
    public BaseStackView(Context context) {
        contentView = new View(context);
        baseLoginPresenter = new BaseLoginPresenter();
    }

    /**
     * Inflates the named layout first, so a subclass constructor that runs after super() can
     * already search contentView.
     */
    public BaseStackView(Activity context, String layout) {
        initView(context, layout);
        baseLoginPresenter = new BaseLoginPresenter();
    }



    private void initView(Activity context, String layout) {
        // The layout is found by name at runtime. A name with no matching layout resolves to 0,
        // and inflating that id fails.
        int resId = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
        // Inflated with no parent and not attached, so the caller must add contentView to a
        // container itself.
        contentView = LayoutInflater.from(context).inflate(resId, null, false);
    }

    protected boolean dealLoginOrRegisterResult(LoginMode loginMode, boolean isLogin, String userName, String password, String result, View.OnClickListener onClickListener) {
        // Makes a fresh presenter for each result. Any state the earlier presenter instance held
        // is not carried over to this call.
        baseLoginPresenter = new BaseLoginPresenter();
        return baseLoginPresenter.dealLoginOrRegisterResult(loginMode, isLogin, userName, password, result,onClickListener);
    }

    public void notifyLoginSuccess(Context activity, LoginMode loginMode, View.OnClickListener onClickListener) {
        baseLoginPresenter.notifyLoginSuccess(activity, loginMode, onClickListener);
    }



    private void dealLoginNotice(Context activity, View.OnClickListener onClickListener) {
        baseLoginPresenter.dealLoginNotice(activity, onClickListener);
    }

    public void showLoginNotice(Activity activity) {
        baseLoginPresenter.showLoginNotice(activity);
    }

    public String decryptResponseResult(String result) throws JSONException {
        return baseLoginPresenter.decryptResponseResult(result);
    }

    protected boolean userNameAndPasswordValidation(int type, Context activity, String userName, String password) {
       return baseLoginPresenter.userNameAndPasswordValidation(type, activity, userName, password);
    }

    protected boolean passwordValidation(Activity activity, String password) {
        return baseLoginPresenter.passwordValidation(activity, password);
    }

    protected boolean emailValidation(Context activity, String email) {
        return baseLoginPresenter.emailValidation(activity, email);
    }

    protected boolean acceptAgreementValidation(Activity activity, CheckBox checkBox) {
        return baseLoginPresenter.acceptAgreementValidation(activity, checkBox);
    }

    protected boolean phoneValidation(Activity activity, String phone) {
        return baseLoginPresenter.phoneValidation(activity, phone);
    }

    protected boolean phoneAndCodeValidation(Activity activity, String phone, String messageCode) {
        return baseLoginPresenter.phoneAndCodeValidation(activity, phone, messageCode);
    }

    protected boolean realNameAndIdNumberValidation(Activity activity, String realName, String idNumber) {
        return baseLoginPresenter.realNameAndIdNumberValidation(activity, realName, idNumber);
    }

    /**
     * Forwards the code button to the presenter, which drives its waiting text.
     */
    protected void setWaitTime(TextView getCode) {
        baseLoginPresenter.setWaitTime(getCode);
    }

    public void dealSendCode(TextView getCode) {
        baseLoginPresenter.dealSendCode(getCode);
    }

}
