/*
 * Builds the main account-login screen from the ald_login_main layout and wires its register,
 * privacy-policy, guest and Google buttons. The constructor reports that the login screen opened,
 * stores the shared click listener and the LoginResultListener, and then calls initView. The guest
 * and Google buttons do nothing until the privacy checkbox is ticked. Guest login calls
 * ApiClient.guestLogin directly. Google sign-in, whether it finishes in the login callback or in
 * onActivityResult, goes through thirdSDKLogin. Both server paths pass the raw response to
 * dealLoginOrRegisterResult and report success() or failure(0) to the LoginResultListener.
 */
package com.cybenia.user.view.ui.loginview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.model.LoginMode;
import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.AldUserSDK;
import com.cybenia.user.distribute.IResultInfoCallBack;
import com.cybenia.user.view.activity.LoginActivity;
import com.cybenia.user.view.activity.PrivacyPolicyActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录 主界面
 */
public class LoginMainView extends BaseStackView {
	private static final int REQUEST_CODE = 48154845;
	private View.OnClickListener listener;
	private LoginActivity.LoginResultListener loginResultListener;


	private int RC_SIGN_IN = 9999;

	/**
	 * Only passes the context to the base class: no listeners are stored and initView is not
	 * called, so none of the buttons are wired.
	 */
	public LoginMainView(Context context) {
		super(context);
	}

	public LoginMainView(final Activity activity, View.OnClickListener listener, LoginActivity.LoginResultListener loginResultListener) {
		super(activity, "ald_login_main");
		// 打开登录界面监听
		AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity.getApplicationContext(), AdvertStatusEnum.SDK_OPEN_LOGIN,null);
		this.listener = listener;
		// Both listeners are kept in fields because thirdSDKLogin reads them, and it can be
		// reached from onActivityResult long after initView has returned.
		this.loginResultListener = loginResultListener;
		initView(activity, listener);
	}

	private void initView(final Activity activity, final View.OnClickListener listener) {
		LinearLayout btnFastRegister = contentView.findViewById(Utils.ResUtil.getResId(activity, "id", "ald_login_account_fast_register"));
		LinearLayout btnFastFacebook = contentView.findViewById(Utils.ResUtil.getResId(activity, "id", "ald_login_account_fast_facebook"));
		LinearLayout btnFastGoogle = contentView.findViewById(Utils.ResUtil.getResId(activity, "id", "ald_login_account_fast_google"));
		LinearLayout btnFastGuest = contentView.findViewById(Utils.ResUtil.getResId(activity, "id", "ald_login_account_fast_guest"));
		LinearLayout login_layout = contentView.findViewById(Utils.ResUtil.getResId(activity, "id", "ald_user_login_layout"));

		// When the third-party manager has no Google SDK, both the Facebook and Google buttons are
		// hidden, so the Google click handler below, which dereferences googleSDK, cannot run from
		// this screen.
		if (AldUserSDK.getInstance().mThirdsSDKManager.googleSDK == null) {
			btnFastFacebook.setVisibility(View.GONE);
			btnFastGoogle.setVisibility(View.GONE);
		}

		final CheckBox checkbox = contentView.findViewById(Utils.ResUtil.getResId(activity, "id", "ald_privacy_policy_checkbox"));
		TextView alertPrivacy = contentView.findViewById(Utils.ResUtil.getResId(activity, "id", "ald_privacy_policy"));
		// 注册
		btnFastRegister.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_REGISTER);
		// Reports the register selection first, then forwards the view to the shared listener; the
		// view's tag tells that listener to jump to account registration.
		btnFastRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_SELECT_REGISTER,null);
				listener.onClick(v);
			}
		});
		alertPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
			}
		});
		// 游客登录
		btnFastGuest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertSdkObserverApi.getInstance().notifyAdvertReport(AdvertStatusEnum.SDK_Guest_LOGIN,null);
				// If the privacy box is not ticked, the toast joins the two string resources, the
				// prompt followed by the policy name, and no request is sent.
				if (!checkbox.isChecked()) {
					String text = activity.getResources().getString(Utils.ResUtil.getResId(activity.getApplicationContext(), "string", "lp_pleas_check"));
					String privacyPolicy = activity.getResources().getString(Utils.ResUtil.getResId(activity.getApplicationContext(), "string", "lp_privacy_policy"));
					text += privacyPolicy;
					Utils.ToastUtil.show(activity.getApplicationContext(), text);
					return;
				}
				// The progress dialog is non-cancelable (false) and has an empty message; it is
				// dismissed first thing in onFinish, before the reply is parsed.
				final Dialog dialog = DialogHelper.showProgress(activity, "", false);
				dialog.show();
				// Guest login sends three empty strings; the reply is JSON whose numeric code
				// decides the branch, with any non-zero value treated as failure.
				ApiClient.getInstance().guestLogin("", "", "", new ApiCallBack() {
					@Override
					public void onFinish(String response) {
						dialog.dismiss();
						try {
							JSONObject json = new JSONObject(response);
							int code = json.optInt("code");
							// optInt returns 0 when code is absent, so a reply with no code field
							// is handled as a success.
							if (code != 0) {
								final String msg = json.optString("msg");
								// The failure toast and failure(0) are posted with runOnUiThread
								// so they run on the activity's main thread.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Utils.ToastUtil.show(activity, msg);
										loginResultListener.failure(0);
									}
								});
								return;
							}
							// dealLoginOrRegisterResult receives guest mode, true, two nulls, the
							// raw response and the click listener; success is reported, and the
							// binds lookup starts, only when it returns true.
							if (dealLoginOrRegisterResult(LoginMode.guest, true, null, null, response, listener)) {
								loginResultListener.success();
								// The reply is decoded through decryptResponseResult to read
								// user_id, which keys the bindsInfo request.
								JSONObject obj = new JSONObject(ApiClient.getInstance().decryptResponseResult(response));
								String user_id = obj.optString("user_id");
								// success() has already been reported, so nothing from this lookup
								// changes the login result; a non-zero code only toasts the server
								// message.
								ApiClient.getInstance().bindsInfo(user_id, new ApiCallBack() {
									@Override
									public void onFinish(String response) {
										try {
											JSONObject json = new JSONObject(response);
											int code = json.optInt("code");
											if (code != 0) {
												activity.runOnUiThread(() -> {
													String msg = json.optString("msg");
													Utils.ToastUtil.show(msg);
												});
												return;
											}
											JSONObject result = new JSONObject(ApiClient.getInstance().decryptResponseResult(response));
											// getJSONArray throws JSONException when bind_arr is
											// missing, and the catch below only prints it.
											JSONArray bindArr = result.getJSONArray("bind_arr");
											String bindsInfo = bindArr.toString();
											if (bindsInfo.contains(String.valueOf(3)) && bindsInfo.contains(String.valueOf(4))) {
												bindsInfo.contains(String.valueOf(2));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							}
						} catch (JSONException e) {
							// An unparseable guest-login reply is reported as failure(0), called
							// directly rather than through runOnUiThread.
							e.printStackTrace();
							loginResultListener.failure(0);
						}
					}
				});
			}
		});

		// google登录
		btnFastGoogle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_GOOGLE_LOGIN,null);
				if (!checkbox.isChecked()) {
					String text = activity.getResources().getString(Utils.ResUtil.getResId(activity.getApplicationContext(), "string", "lp_pleas_check"));
					String privacyPolicy = activity.getResources().getString(Utils.ResUtil.getResId(activity.getApplicationContext(), "string", "lp_privacy_policy"));
					text += privacyPolicy;
					Utils.ToastUtil.show(activity.getApplicationContext(), text);
					return;
				}
				FLogger.d("谷歌登录");
				// On a non-zero ResultInfo code this callback returns silently, whereas
				// onActivityResult toasts resultInfo.msg.
				AldUserSDK.getInstance().mThirdsSDKManager.googleSDK.login(activity, new IResultInfoCallBack() {
					@Override
					public void onFinish(ResultInfo resultInfo) {
						if (resultInfo.code != 0) {
							return;
						}

						try {
							// resultInfo.data must parse as a JSON object; optString gives empty
							// strings for a missing open_id or token, and those are still passed
							// to thirdSDKLogin.
							JSONObject json = new JSONObject(resultInfo.data);
							String id = json.optString("open_id");
							String token = json.optString("token");

							FLogger.d("谷歌登录personId:" + id);
							thirdSDKLogin(activity, LoginMode.google, id, token);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * 查询绑定的信息
	 */
	private void getBindsInfo(final Activity context, String uid) {
		// showProgress shows the dialog itself, so no show() call follows; it is dismissed on finish.
		final Dialog dialog = DialogHelper.showProgress(context, "", false);
		// Looks up the bindings for uid; a non-zero code toasts the server message on the UI
		// thread, otherwise the decoded result is read for its bind_arr array.
		ApiClient.getInstance().bindsInfo(uid, new ApiCallBack() {
			@Override
			public void onFinish(String response) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(response);
					int code = json.optInt("code");
					if (code != 0) {
						context.runOnUiThread(() -> {
							String msg = json.optString("msg");
							Utils.ToastUtil.show(msg);
						});
						return;
					}
					JSONObject result = new JSONObject(ApiClient.getInstance().decryptResponseResult(response));
					JSONArray bindArr = result.getJSONArray("bind_arr");
					String bindsInfo = bindArr.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 第三方SDK登录
	 */
	public void thirdSDKLogin(Activity activity, LoginMode loginMode, final String openid, final String third_token) {
		// Used by both Google paths: it shows a progress dialog, reports the server-login event,
		// then asks the server to log in with the given mode, open id and third-party token.
		final Dialog dialog = DialogHelper.showProgress(activity, "", false);
		AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity.getApplicationContext (), AdvertStatusEnum.SDK_SERVER_TO_LOGIN,null);
		ApiClient.getInstance().loginOnThird(loginMode, openid, third_token, new ApiCallBack() {
			@Override
			public void onFinish(final String response) {
				dialog.dismiss();
				FLogger.d("第三方登录：" + response);
				try {
					JSONObject json = new JSONObject(response);
					int code = json.optInt("code");
					if (code != 0) {
						activity.runOnUiThread(() -> {
							final String msg = json.optString("msg");
							Utils.ToastUtil.show(msg);
							loginResultListener.failure(0);
						});
						return;
					}
					// Same success rule as guest login, but a successful third-party login does
					// not start a binds lookup.
					if (dealLoginOrRegisterResult(loginMode, true, null, null, response, listener)) {
						loginResultListener.success();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not valid JSON is reported as failure(0) after the dialog
					// has already been dismissed.
					loginResultListener.failure(0);
				}
			}
		});
	}

	public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
		// Hands the host activity's result to the Google SDK; with code 0 the open_id and token go
		// through thirdSDKLogin exactly as in the click path, otherwise resultInfo.msg is toasted.
		AldUserSDK.getInstance().mThirdsSDKManager.googleSDK.onActivityResult(requestCode, resultCode, data, new IResultInfoCallBack() {
			@Override
			public void onFinish(ResultInfo resultInfo) {
				if (resultInfo.code != 0) {
					Utils.ToastUtil.show(activity, resultInfo.msg);
					return;
				}
				try {
					JSONObject json = new JSONObject(resultInfo.data);
					String id = json.optString("open_id");
					String token = json.optString("token");
					FLogger.d("谷歌登录personId:" + id);
					thirdSDKLogin(activity, LoginMode.google, id, token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


}
