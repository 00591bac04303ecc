/*
 * Hosts one stack view at a time in a FrameLayout and acts as the click listener for the tagged
 * controls those views carry. After the two special launches, onCreate builds the e-mail login
 * view, wires the Google, Facebook and LINE buttons, and shows a forced update view or the login
 * view. Later swaps go through replaceView, driven by onClick tags, and currentView records the
 * shown view so back can tell registration from login.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.ThirdPartyLoginCallback;
import com.ld.sdk.account.api.result.ConfigBean;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.ui.dialog.WebLoginDialog;
import com.ld.sdk.account.ui.stackview.AccountFastRegisterView;
import com.ld.sdk.account.ui.stackview.BaseStackView;
import com.ld.sdk.account.ui.stackview.EmailLoginView;
import com.ld.sdk.account.ui.stackview.GameUpdateView;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

/**
 * The LD login screen: hosts the stack views in one frame and swaps them by the tags their
 * controls carry. Extra pageId 10004 signs in to Google for the account centre's bind instead;
 * extra url opens that page.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private FrameLayout containerView;
    EmailLoginView accountLoginView;
    private AccountFastRegisterView fastRegisterView;
    private BaseStackView currentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame is set before the special launches, so they run behind an empty screen.
        containerView = new FrameLayout(this);
        setContentView(containerView);
        int pageId = getIntent().getIntExtra("pageId", 0);
        String url = getIntent().getStringExtra("url");
        // pageId is checked before url, so a launch carrying both binds Google and ignores the
        // url.
        if (pageId == 10004) {
            bindGoogle();
            return;
        }
        if (!LdUtils.isEmptyString(url)) {
            LdUtils.intentBrowser(this, LdUtils.INTENT_WEB, url);
            finish();
            return;
        }
        // Built before initThirdPartyLogin, which looks its buttons up inside this view's
        // contentView.
        accountLoginView = new EmailLoginView(this, this);
        initThirdPartyLogin();
        // A forced update comes before the login, when init has named a download.
        if (!LdUtils.isEmptyString(LdAccountMgr.getInstance().getInitResult().appdownloadurl)) {
            replaceView(new GameUpdateView(this, this));
        } else {
            replaceView(accountLoginView);
        }
    }

    private void replaceView(BaseStackView view) {
        // Clearing first keeps exactly one stack view in the frame.
        containerView.removeAllViews();
        containerView.addView(view.contentView);
        currentView = view;
    }

    /**
     * The sign-in plug-in, or null when the assets name none or it cannot be made.
     */
    private LoginPlugin loadLoginPlugin() {
        PluginConfigLoader loader = PluginConfigLoader.getInstance();
        // A failed config load yields null, which hides the Google button and makes bindGoogle
        // finish at once.
        if (!loader.loadPluginConfig(this)) {
            return null;
        }
        Object plugin = loader.createPluginInstance(this);
        // An instance of another type counts as no plug-in.
        return plugin instanceof LoginPlugin ? (LoginPlugin) plugin : null;
    }

    /**
     * Google signs in through the plug-in; Facebook and LINE through their web login pages. A way
     * that is not offered is hidden.
     */
    private void initThirdPartyLogin() {
        final LoginPlugin plugin = loadLoginPlugin();
        View google = ResIdManger.getResViewId(this, "google_login", accountLoginView.contentView);
        google.setVisibility(plugin == null ? View.GONE : View.VISIBLE);
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only while the button is visible, which needs a non-null plugin.
                plugin.login(LoginActivity.this, new ThirdPartyLoginAdapter(LoginActivity.this, LoginInfo.MODE_GOOGLE));
            }
        });
        ConfigBean config = LdAccountMgr.getInstance().getSdkConfig();
        initWebLogin("facebook_login", LoginInfo.MODE_FACEBOOK, config.facebookLoginUrl);
        initWebLogin("line_login", LoginInfo.MODE_LINE, config.lineLoginUrl);
    }

    private void initWebLogin(String viewName, final String loginType, final String url) {
        View button = ResIdManger.getResViewId(this, viewName, accountLoginView.contentView);
        // An empty url hides the button, so each web login way is offered only when the SDK config
        // names its page.
        button.setVisibility(LdUtils.isEmptyString(url) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new WebLoginDialog for the url, with an adapter carrying
                // this login type.
                new WebLoginDialog(LoginActivity.this, url, new ThirdPartyLoginAdapter(LoginActivity.this, loginType));
            }
        });
    }

    /**
     * Hands the Google account and token to AccountManagerView through the bind_google_action
     * broadcast, then closes.
     */
    private void bindGoogle() {
        LoginPlugin plugin = loadLoginPlugin();
        if (plugin == null) {
            finish();
            return;
        }
        plugin.login(this, new ThirdPartyLoginCallback() {
            @Override
            public void callback(boolean result, String googleAccount, String token) {
                if (result) {
                    Intent intent = new Intent("bind_google_action");
                    // Limiting the intent to this app's package keeps the token to receivers
                    // inside the app.
                    intent.setPackage(getPackageName());
                    intent.putExtra("token", token);
                    intent.putExtra("googleAccount", googleAccount);
                    sendBroadcast(intent);
                }
                // Finishes on success and failure alike; a failure broadcasts nothing.
                finish();
            }
        });
    }

    public void facebookLogin(String accessToken) {
        // Facebook passes an empty account and the access token as the token.
        accountLoginView.thirdPartyLogin(LoginInfo.MODE_FACEBOOK, "", accessToken);
    }

    @Override
    public void onClick(View v) {
        // Every view routed here must carry an integer tag; a missing tag fails the cast.
        switch ((int) v.getTag()) {
            case 105://注册
                fastRegisterView = new AccountFastRegisterView(this, this);
                replaceView(fastRegisterView);
                break;
            case 25://快速注册
                // Tag 25 relies on tag 105 having run first, since fastRegisterView is assigned
                // only there.
                fastRegisterView.accountRegister(this);
                break;
            case 13://注册成功，用新账号登录
                // Takes the account just registered, switches back to login and signs in with its
                // name and password.
                AccountInfo info = UserAccountMgr.getInstance().getAccountInfo();
                replaceView(accountLoginView);
                accountLoginView.registerLogin(this, info.userName, info.password);
                break;
            case 11://返回
                // Back from registration returns to login; back from any other view closes the
                // screen.
                if (currentView == fastRegisterView) {
                    replaceView(accountLoginView);
                } else {
                    finish();
                }
                break;
            case 33://用户协议
                LdUtils.intentBrowser(this, LdUtils.INTENT_WEB, LdAccountMgr.getInstance().getSdkConfig().termsOfServiceUrl);
                break;
            case 35://隐私政策
                LdUtils.intentBrowser(this, LdUtils.INTENT_WEB, LdAccountMgr.getInstance().getSdkConfig().privacyPolicyUrl);
                break;
            default:
                break;
        }
    }
}
