/*
 * Runs the SDK's login flow inside one activity by swapping a single FrameLayout between stack
 * views: main, account, auto, phone, register, real-name, forget-password and notice. Each view is
 * built only when first needed and then reused. On creation it loads the local user and picks the
 * first view, either from an intent "type" extra or from third-party login state and the saved
 * session. Clicks reach onClick, which reads an int OPERATE_* code from the clicked view's tag and
 * either navigates or calls an action on a view that already exists. Views built with
 * loginResultListener report results back: success finishes the activity, and failure returns to
 * the main view unless the code is 1.
 */
package com.cybenia.user.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cybenia.common.callback.ObjCallBack;
import com.cybenia.common.model.LoginMode;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.encoder.StrUtil;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.AldUserSDK;
import com.cybenia.user.Session;
import com.cybenia.user.view.ui.dialog.BaseHintDialog;
import com.cybenia.user.view.ui.loginview.AccountLoginView;
import com.cybenia.user.view.ui.loginview.AccountRealNameRegisterView;
import com.cybenia.user.view.ui.loginview.AccountRegisterView;
import com.cybenia.user.view.ui.loginview.AutoLoginView;
import com.cybenia.user.view.ui.loginview.BaseStackView;
import com.cybenia.user.view.ui.loginview.ForgetPasswordView;
import com.cybenia.user.view.ui.loginview.LoginMainView;
import com.cybenia.user.view.ui.loginview.PhoneLoginView;
import com.cybenia.user.view.ui.loginview.PhoneRealNameRegisterView;
import com.cybenia.user.view.ui.loginview.PhoneRegisterView;

/**
 * The OPERATE_* constants are the values onClick expects as the clicked view's tag; the numbers
 * are not contiguous (61, 66, 91 and 105 sit outside 1 to 25), so a new code must not collide with
 * any existing one.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 切换用户
	 */
	public final static int OPERATE_SWITCH_ACCOUNT = 1;
	/**
	 * 跳到手机登录
	 */
	public final static int OPERATE_JUMP_PHONE_LOGIN = 2;
	/**
	 * 选择账号
	 */
	public final static int OPERATE_SELECT_ACCOUNT = 3;
	/**
	 * 忘记密码
	 */
	public final static int OPERATE_JUMP_FORGET_PASSWORD = 4;
	/**
	 * 账号登录
	 */
	public final static int OPERATE_ACCOUNT_LOGIN = 5;
	/**
	 * 跳到注册
	 */
	public final static int OPERATE_JUMP_ACCOUNT_REGISTER = 6;
	/**
	 * Help center: onClick opens the help URL in WebviewPageActivity when it starts with "http",
	 * otherwise shows the same text in a dialog with a copy button.
	 */
	public final static int OPERATE_HELP = 7;
	/**
	 * 跳到手机注册
	 */
	public final static int OPERATE_JUMP_PHONE_REGISTER = 8;
	/**
	 * 跳到用户协议
	 */
	public final static int OPERATE_DECLARE_REGISTER_AGREEMENT = 9;
	/**
	 * 注册
	 */
	public final static int OPERATE_ACCOUNT_REGISTER = 10;
	/**
	 * 跳到登录
	 */
	public final static int OPERATE_JUMP_ACCOUNT_LOGIN = 11;
	/**
	 * 获取验证码
	 */
	public final static int OPERATE_GET_CODE = 12;
	/**
	 * 手机登录
	 */
	public final static int OPERATE_PHONE_LOGIN = 13;
	/**
	 * 手机注册
	 */
	public final static int OPERATE_PHONE_REGISTER = 14;
	/**
	 * 跳到实名注册
	 */
	public final static int OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER = 15;
	/**
	 * 跳到手机实名注册
	 */
	public final static int OPERATE_JUMP_PHONE_REAL_NAME_REGISTER = 16;
	/**
	 * 实名注册
	 */
	public final static int OPERATE_ACCOUNT_REAL_NAME_REGISTER = 17;
	/**
	 * 手机实名注册
	 */
	public final static int OPERATE_PHONE_REAL_NAME_REGISTER = 18;
	/**
	 * 跳到实名新增-注册
	 */
	public final static int OPERATE_JUMP_REAL_NAME_ADD_REGISTER = 19;
	/**
	 * 跳到实名新增-登录
	 */
	public final static int OPERATE_JUMP_REAL_NAME_ADD_LOGIN = 20;
	/**
	 * 实名新增
	 */
	public final static int OPERATE_REAL_NAME_ADD = 21;

	/**
	 * 显示登录公告
	 */
	public final static int OPERATE_SHOW_LOGIN_NOTICE = 22;

	/**
	 * 显示实名认证界面
	 */
	public final static int OPERATE_SHOW_LOGIN_REAL_NAME = 23;

	/**
	 * 显示微信界面
	 */
	public final static int OPERATE_SHOW_LOGIN_WX = 24;

	/**
	 * 忘记密码-执行修改密码
	 */
	public final static int OPERATE_FORGET_PASSWORD_UPDATE = 25;

	/**
	 * 账号删除
	 */
	public final static int OPERATE_ACCOUNT_DELETE = 66;

	/**
	 * 账户密码界面点击去注册
	 */
	public final static int OPERATE_JUMP_ACCOUNT_REGISTER_FROM_LOGINPWD = 61;

	/**
	 * 点击隐私协议
	 */
	public final static int OPERATE_DECLARE_REGISTER_SECRET = 91;

	/**
	 * 回到登录主界面
	 */
	public final static int OPERATE_LOGIN_MAIN = 105;

	/**
	 * The only view ever given to setContentView; replaceView empties it and inserts the chosen
	 * stack view's contentView.
	 */
	private FrameLayout containerView;

	/**
	 * Each screen view is created lazily on first navigation and then kept, so text typed into it
	 * survives leaving and returning to that screen.
	 */
	private LoginMainView loginMainView;
	private AccountLoginView accountLoginView;
	private AutoLoginView autoLoginView;

	private ForgetPasswordView forgetPasswordView;
	private PhoneLoginView phoneLoginView;
	private AccountRegisterView accountRegisteView;
	private PhoneRegisterView phoneRegisteView;
	private AccountRealNameRegisterView accountRealNameRegisteView;
	private PhoneRealNameRegisterView phoneRealNameRegisterView;

	/**
	 * emptyView is a bare BaseStackView used only as the host for the login notice; currentView is
	 * whichever view replaceView installed last, which onBackPressed checks.
	 */
	private BaseStackView emptyView;
	private BaseStackView currentView;


	/**
	 * Passed only to the main, account, auto and account-register views, so only those can finish
	 * the activity or fall back to the main view.
	 */
	private LoginResultListener loginResultListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flags are applied to the decor view before super.onCreate runs.
		final View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		containerView = new FrameLayout(this);
		loginResultListener = new LoginResultListener() {
			@Override
			public void success() {
				// finish() is posted to the UI thread, so it runs there whichever thread calls
				// success().
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logger.d("LoginActivity.class--onCreate()--loginResultListener: success");
						finish();
					}
				});
			}

			@Override
			public void failure(int action) {
				Logger.d("LoginActivity.class--onCreate()--loginResultListener: failure " + action);
				// A failure with action 1 leaves the current screen in place; every other code,
				// for example 2, replaces it with the main login view.
				if (action != 1) {
					showLoginMainView();
				}
			}
		};
		initLoginView();
	}

	/**
	 * Order matters: autoLoadUser runs first so that mSession is filled before the session checks
	 * below read it.
	 */
	private void initLoginView() {
		//尝试加载本地用户
		AldUserInitData.getInstance().autoLoadUser(this);
		//优先显示传入类型对应的界面
		if (getIntent() != null && getIntent().getStringExtra("type") != null) {
			// valueOf requires the extra to match a LoginViewEnum name exactly; any other string
			// makes it throw IllegalArgumentException.
			LoginViewEnum loginViewEnum = LoginViewEnum.valueOf(getIntent().getStringExtra("type"));
			switch (loginViewEnum) {
				case AUTO_LOGIN_VIEW:
					showAutoLoginView();
					return;
				case MAIN_LOGIN_VIEW:
					showLoginMainView();
					return;
				case ACCOUNT_LOGIN_VIEW:
					showAccountLoginView();
					return;
			}
		}
		//如果session有数据尝试自动登录
		Session session = AldUserInitData.getInstance().mSession;
		// A code of 0 from the third-party manager counts as already logged in, so auto login is
		// tried before the saved session is even looked at.
		if (AldUserSDK.getInstance().mThirdsSDKManager.isLogged(LoginActivity.this).code == 0) {//是否有第三方，有自动登录
			Logger.d("第三方自动登录");
			showAutoLoginView();
		} else if (!TextUtils.isEmpty(session.password) || session.loginType == LoginMode.guest.getValue()) {
			FLogger.d("游客或账号密码 自动登录");
			showAutoLoginView();
		} else if(session.loginType == LoginMode.huawei.getValue()){
			FLogger.d("華為自动登录");
			showAutoLoginView();
		} else {
			// With no third-party login, no password and no guest or Huawei session, the user
			// starts at the main login screen.
			Logger.d("登录主页");
			showLoginMainView();
		}
	}

	private void showAccountLoginView() {
		if (accountLoginView == null) {
			accountLoginView = new AccountLoginView(this, this, loginResultListener);
		}
		replaceView(accountLoginView);
	}

	private void showAutoLoginView() {
		if (autoLoginView == null) {
			autoLoginView = new AutoLoginView(this, this, loginResultListener);
		}
		replaceView(autoLoginView);
	}
	private void showLoginMainView() {
		if (loginMainView == null) {
			loginMainView = new LoginMainView(this, this, loginResultListener);
		}
		replaceView(loginMainView);
	}

	@Override
	public int setOrientation() {
		// The screen orientation is taken from GameSdkImpl's screenOrientation, shared with the
		// rest of the SDK.
		return GameSdkImpl.getInstance().screenOrientation;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FLogger.d("onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		FLogger.d("onRestoreInstanceState");
	}

	/**
	 * 可见
	 */
	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * 前台运行
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Calls setContentView on the same container every time, so there is always exactly one child,
	 * the last view shown.
	 */
	private void replaceView(BaseStackView view) {
		containerView.removeAllViews();
		containerView.addView(view.contentView);
		setContentView(containerView);
		containerView.requestFocus();
		currentView = view;
		// Only the auto-login and notice views set a transparent background. No other branch
		// changes the color, so the container stays transparent after either of them has been
		// shown once.
		if(currentView == autoLoginView || currentView == emptyView){
			containerView.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer; a clicked view with no tag or a tag of another type throws
		// when cast.
		int operator = (int) v.getTag();
		switch (operator) {
			case OPERATE_SWITCH_ACCOUNT://切换账号
				// Switching account only acts when the auto-login view was built; otherwise the
				// click does nothing.
				if (autoLoginView != null) {
					autoLoginView.switchAccount(this);
				}
				break;
			case OPERATE_JUMP_PHONE_LOGIN://跳到手机登录
				if (phoneLoginView == null) {
					phoneLoginView = new PhoneLoginView(this, this);
				}
				replaceView(phoneLoginView);
				break;
			case OPERATE_JUMP_FORGET_PASSWORD://忘记密码
				if (forgetPasswordView == null) {
					forgetPasswordView = new ForgetPasswordView(this, this);
				}
				// resetView runs on every visit, not only on creation, so the forget-password
				// screen starts from its initial state each time.
				forgetPasswordView.resetView();
				replaceView(forgetPasswordView);
				break;
			case OPERATE_FORGET_PASSWORD_UPDATE://忘记密码-修改密码
				if (forgetPasswordView != null) {
					// On a String[] result, element 0 goes into the account view's user name and
					// element 1 into its password before that view is shown; a result of any other
					// type is ignored.
					forgetPasswordView.updatePwd(this, new ObjCallBack() {
						@Override
						public void onFinish(Object object) {
							if (object instanceof String[]) {
								String[] strings = (String[]) object;
								accountLoginView.userName.setText(strings[0]);
								accountLoginView.password.setText(strings[1]);
								replaceView(accountLoginView);
							}
						}
					});
				}
				break;
			case OPERATE_ACCOUNT_LOGIN://跳到账号登录
				if (accountLoginView == null) {
					accountLoginView = new AccountLoginView(this, this, loginResultListener);
				}
				replaceView(accountLoginView);
				break;
			case OPERATE_JUMP_ACCOUNT_REGISTER://跳到注册
				if (accountRegisteView == null) {
					accountRegisteView = new AccountRegisterView(this, this, loginResultListener);
				}
				replaceView(accountRegisteView);
				break;
			case OPERATE_HELP://帮助中心
				//判断是否是http开头的字符串
				if (AldUserInitData.getInstance().initResult.getHelpUrl().startsWith("http")
						|| AldUserInitData.getInstance().initResult.getHelpUrl().startsWith("https")) {
					Intent help = new Intent(this, WebviewPageActivity.class);
					help.putExtra("webview_url", AldUserInitData.getInstance().initResult.getHelpUrl());
					help.putExtra("flag", 1);
					startActivity(help);
				} else {

					BaseHintDialog helpDialog = new BaseHintDialog(LoginActivity.this);
					// The dialog is fixed at 280 dp wide and matches its parent's height.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.ResUtil.dpToPx(LoginActivity.this, 280), ViewGroup.LayoutParams.MATCH_PARENT);
					helpDialog.setDialog(params,
							getResources().getString(Utils.ResUtil.getResId(LoginActivity.this, "string", "ald_help")),
							AldUserInitData.getInstance().initResult.getHelpUrl(),
							getResources().getString(Utils.ResUtil.getResId(LoginActivity.this, "string", "ald_click_copy")),
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// What gets copied is whatever StrUtil.matchStr returns for
									// this pattern applied to the help text, not the whole help
									// text.
									String qq = StrUtil.matchStr(".*?qq：", AldUserInitData.getInstance().initResult.getHelpUrl());
									Utils.SystemUtil.copy(getApplicationContext(), qq);
									Utils.ToastUtil.show(LoginActivity.this, getResources().getString(Utils.ResUtil.getResId(LoginActivity.this, "string", "ald_copy_success")), Toast.LENGTH_LONG);
									helpDialog.dismiss();
								}
							});
					helpDialog.show();
				}

				break;
			case OPERATE_DECLARE_REGISTER_SECRET://跳到隐私
				// The privacy page and the agreement page below both open WebviewPageActivity with
				// flag 1 and differ only in which init-result URL they pass.
				Intent secret = new Intent(this, WebviewPageActivity.class);
				Logger.d("webview_url" + AldUserInitData.getInstance().initResult.getSecretUrl());
				secret.putExtra("webview_url", AldUserInitData.getInstance().initResult.getSecretUrl());
				secret.putExtra("flag", 1);
				startActivity(secret);
				break;
			case OPERATE_JUMP_PHONE_REGISTER://跳到手机注册
				if (phoneRegisteView == null) {
					phoneRegisteView = new PhoneRegisterView(this, this);
				}
				replaceView(phoneRegisteView);
				break;
			case OPERATE_DECLARE_REGISTER_AGREEMENT://跳到协议
				Intent agreement = new Intent(this, WebviewPageActivity.class);
				agreement.putExtra("webview_url", AldUserInitData.getInstance().initResult.getAgreementUrl());
				agreement.putExtra("flag", 1);
				startActivity(agreement);
				break;
			case OPERATE_ACCOUNT_REGISTER://注册
				// Action codes such as register, phone login and real-name register only act on
				// views that have already been built, so a code sent before its screen was shown
				// is ignored.
				if (accountRegisteView != null) {
					accountRegisteView.accountRegister(this);
				}
				break;
			case OPERATE_JUMP_ACCOUNT_LOGIN://跳到登录
				if (accountLoginView == null) {
					accountLoginView = new AccountLoginView(this, this, loginResultListener);
				}
				replaceView(accountLoginView);
				break;
			case OPERATE_GET_CODE://获取验证码
				int viewId = v.getId();
				// OPERATE_GET_CODE is shared by four screens; the clicked view's resource id
				// decides whose waitCode runs, and an id matching none of them does nothing.
				if (viewId == Utils.ResUtil.getResId(this, "id", "gowan_login_phone_get_code")) {//手机登录
					phoneLoginView.waitCode(this);
				} else if (viewId == Utils.ResUtil.getResId(this, "id", "gowan_register_phone_get_code")) {//手机注册
					phoneRegisteView.waitCode(this);
				} else if (viewId == Utils.ResUtil.getResId(this, "id", "gowan_register_real_name_phone_get_code")) {//手机实名注册
					phoneRealNameRegisterView.waitCode(this);
				} else if (viewId == Utils.ResUtil.getResId(this, "id", "ald_forget_2_get_code")) {
					forgetPasswordView.waitCode(this);
				}
				break;
			case OPERATE_PHONE_LOGIN://手机登录
				if (phoneLoginView != null) {
					phoneLoginView.phoneLogin(this);
				}
				break;
			case OPERATE_PHONE_REGISTER://手机注册
				if (phoneRegisteView != null) {
					phoneRegisteView.phoneRegister(this);
				}
				break;
			case OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER://跳到实名注册
				if (accountRealNameRegisteView == null) {
					accountRealNameRegisteView = new AccountRealNameRegisterView(this, this);
				}
				replaceView(accountRealNameRegisteView);
				break;
			case OPERATE_JUMP_PHONE_REAL_NAME_REGISTER://跳到手机实名注册
				if (phoneRealNameRegisterView == null) {
					phoneRealNameRegisterView = new PhoneRealNameRegisterView(this, this);
				}
				replaceView(phoneRealNameRegisterView);
				break;
			case OPERATE_ACCOUNT_REAL_NAME_REGISTER://实名注册
				if (accountRealNameRegisteView != null) {
					accountRealNameRegisteView.realNameRegister(this);
				}
				break;
			case OPERATE_PHONE_REAL_NAME_REGISTER://手机实名注册
				if (phoneRealNameRegisterView != null) {
					phoneRealNameRegisterView.realNameRegister(this);
				}
				break;
			case OPERATE_SHOW_LOGIN_NOTICE://跳到登录公告
				if (emptyView == null) {
					emptyView = new BaseStackView(this);
				}
				// The empty view is installed before showLoginNotice is called, so the notice
				// appears over a transparent container.
				replaceView(emptyView);
				emptyView.showLoginNotice(this);
				break;
			case OPERATE_LOGIN_MAIN:  //回到登录界面
				if (loginMainView == null) {
					loginMainView = new LoginMainView(this, this, loginResultListener);
				}
				replaceView(loginMainView);
				break;
			default:
				break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to each built view among account login, main and auto login, and
		// each view checks the result on its own; super is not called here.
		if (accountLoginView != null) {
			accountLoginView.onActivityResult(this, requestCode, resultCode, data);
		}
		if (loginMainView != null) {
			loginMainView.onActivityResult(this, requestCode, resultCode, data);
		}
		if (autoLoginView != null) {
			autoLoginView.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back only cancels the auto-login task while that view is showing; super is never called,
		// so the back key never closes this activity.
		if (currentView != null && autoLoginView != null && currentView == autoLoginView) {
			autoLoginView.cancelTask();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	/**
	 * 登录界面类型
	 */
	public enum LoginViewEnum {
		/**
		 * 主登录界面
		 */
		MAIN_LOGIN_VIEW,
		/**
		 * 账号登录界面
		 */
		ACCOUNT_LOGIN_VIEW,
		/**
		 * 自动登录界面
		 */
		AUTO_LOGIN_VIEW
	}

	/**
	 * 登录结果监听
	 */
	public interface LoginResultListener {
		/**
		 * 登录成功
		 */
		void success();

		/**
		 * 登录失败
		 *
		 * @param code 状态码
		 */
		void failure(int code);
	}
}
