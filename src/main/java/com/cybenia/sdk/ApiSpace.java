/*
 * Fetches the SDK's startup configuration from the server and retries once per second until a
 * request succeeds. The network must be up, the response code must be 0 and parsing must finish
 * without a JSONException. A successful response is decrypted and its share, update, display,
 * logging and payment-channel settings are copied into a reused InitResultInfo. The help,
 * agreement and notice data go into a fresh InitResult. Both objects are published to
 * AldUserInitData, the advert reporters are told initialization is complete, and the raw response
 * is cached to a file. Only then is the caller's IBack invoked. State lives in the singleton
 * fields and the static apiUrl, and retries run through a handler on the main looper.
 */
package com.cybenia.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.callback.IBack;
import com.cybenia.common.model.InitNotice;
import com.cybenia.common.model.InitResult;
import com.cybenia.common.model.InitResultInfo;
import com.cybenia.common.model.LoginNotice;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.user.AldUserInitData;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiSpace {

    /**
     * Static and rewritten on every networked attempt by reading SDK_API_URL from the config file,
     * with its current value passed as the third argument.
     */
    public static String apiUrl;
    /**
     * Created once on the main looper; every delayed retry is posted here, so retried calls run on
     * the main thread.
     */
    private AldTDHandle handle;
    public InitResult initResult;
    public boolean isInit = false;
    public InitResultInfo initResultInfo;
    public IBack mSdkCallback;

    private ApiSpace() {
    }

    private static class SingletonHolder {
        private static final ApiSpace INSTANCE = new ApiSpace();
    }

    public static ApiSpace getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 拉取初始化配置，无网络或失败时1秒后重试
     *
     * @param activity
     */
    public void getInitData(final Activity activity, final IBack sdkCallback) {
        if (handle == null)
            handle = new AldTDHandle(Looper.getMainLooper());
        // With no network the same call is rescheduled after 1000 ms and nothing is stored; there
        // is no retry limit, so this repeats until the device is online.
        if (!ApiClient.getInstance().isNetworkConnected(activity)) {
            handle.postDelayed(() -> getInitData(activity, sdkCallback), 1000);
            return;
        }
        // Stored only after the network check passes, so a call still waiting on the network has
        // not yet replaced an earlier callback.
        mSdkCallback = sdkCallback;
        apiUrl = Utils.ConfigUtil.readConfigFromFile(activity, "SDK_API_URL", apiUrl);

        ApiClient.getInstance().init(new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is absent or not numeric, so such a response
                    // takes the success branch below.
                    int code = jsonObject.optInt("code");
                    if (!jsonObject.isNull("msg")) {
                        // Any msg other than "success" is shown as a toast on the UI thread,
                        // whatever the code; with code != 0 the same toast can appear again on
                        // each one-second retry.
                        if (!jsonObject.optString("msg").equals("success")) {
                            activity.runOnUiThread(
                                    () -> Utils.ToastUtil.show(activity, jsonObject.optString("msg")));
                        }
                    }
                    if (code != 0) {
                        handle.postDelayed(() -> getInitData(activity, sdkCallback), 1000);
                    } else {
                        // Set before the decryption and parsing below, so it stays true if those
                        // steps throw and a retry is posted.
                        isInit = true;
                        // The fields below come from the decrypted payload, while code and msg
                        // above were read from the raw envelope.
                        JSONObject initInfo = new JSONObject(ApiClient.getInstance()
                                .decryptResponseResult(result));
                        // Reused across calls and only overwritten where keys are present; if a
                        // later response lacks "share", the earlier share fields remain.
                        if (initResultInfo == null) {
                            initResultInfo = new InitResultInfo();
                        }
                        JSONObject shareObj = initInfo.optJSONObject("share");
                        if (shareObj != null) {
                            initResultInfo.shareUrl = shareObj.optString("share_url");
                            initResultInfo.shareTitle = shareObj.optString("share_title");
                            initResultInfo.shareImage = shareObj.optString("share_image");
                            initResultInfo.shareInvitation = shareObj.optString("invitation");
                            initResultInfo.shareFansUrl = shareObj.optString("fans_url");
                        }
                        JSONObject cfg = initInfo.optJSONObject("cfg");
                        if (cfg != null) {
                            // Update info is copied only when update_level, update_way and
                            // update_msg are all present and the level is nonzero. For example,
                            // level 2 with way 0 stores level, way and message, while update_url
                            // is read only when way is 1.
                            if (!(cfg.isNull("update_level") || cfg.isNull("update_way") || cfg
                                    .isNull("update_msg"))) {
                                if (cfg.optInt("update_level") != 0) {
                                    initResultInfo.updateLevel = cfg.optInt("update_level");
                                    initResultInfo.updateWay = cfg.optInt("update_way");
                                    if (initResultInfo.updateWay == 1) {
                                        initResultInfo.updateUrl = cfg.optString("update_url");
                                    }
                                    initResultInfo.updateMsg = cfg.optString("update_msg");
                                }
                            }
                            if (!cfg.isNull("show_appraise")) {
                                initResultInfo.show_appraise = cfg.optInt("show_appraise");
                            }
                            // Each flag is true only for the integer 1; a missing key or any other
                            // value gives false.
                            initResultInfo.float_pay_status =
                                    cfg.optInt("float_pay_status") == 1;
                            initResultInfo.showFloatView =
                                    cfg.optInt("show_float_view") == 1;
                            initResultInfo.showFloatKFView = cfg.optInt("show_kefu") == 1;
                            initResultInfo.logDebug = cfg.optInt("log_debug") == 1;

                            initResultInfo.sandBoxMode = cfg.optInt("sand_box_mode") == 1;

                            initResultInfo.cutPay = cfg.optInt("cut_pay") == 1;
                            initResultInfo.reportType =
                                    cfg.optString("report_type");
                            // Channel flags are set only when cut_pay is 1 and pay_types is a JSON
                            // object. Each flag turns true when its key is present and non-null,
                            // and nothing here sets one back to false.
                            if (!cfg.isNull("pay_types")) {
                                if (cfg.optJSONObject("pay_types") != null) {
                                    if (initResultInfo.cutPay) {
                                        initResultInfo.payTypes =
                                                cfg.optJSONObject("pay_types");
                                        if (!initResultInfo.payTypes.isNull("my_card")) {
                                            initResultInfo.myCardPay = true;
                                        }
                                        if (!initResultInfo.payTypes.isNull("chinag_on")) {
                                            initResultInfo.unionPayOnline = true;
                                        }
                                        if (!initResultInfo.payTypes.isNull("razer")) {
                                            initResultInfo.raZer = true;
                                        }
                                        if (!initResultInfo.payTypes.isNull("chinag_ewm")) {
                                            initResultInfo.unionPayQrcode =
                                                    true;
                                        }
                                        if (!initResultInfo.payTypes.isNull("go_game")) {
                                            initResultInfo.goGame = true;
                                        }
                                        if (!initResultInfo.payTypes.isNull("payer_max")) {
                                            initResultInfo.payerMax = true;
                                        }
                                        if (!initResultInfo.payTypes.isNull("goole")) {
                                            initResultInfo.google = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (!initInfo.isNull("switch_cipher")) {
                            initResultInfo.switch_cipher =
                                    initInfo.optString("switch_cipher");
                        }
                        // InitResult is parsed from the raw response, while the URLs and notices
                        // set on it come from the decrypted payload.
                        initResult = InitResult.parseJson(result);
                        initResult.setHelpUrl(initInfo.optString("help_url"));
                        initResult.setAgreementUrl(initInfo.optString("agreement_url"));
                        initResult.setSecretUrl(initInfo.optString("secret_url"));
                        // LOWER_CASE_WITH_UNDERSCORES maps a Java field such as helpUrl to the
                        // JSON key help_url when building the notice objects.
                        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                        // optString with a null default returns null for a missing key, and Gson's
                        // fromJson returns null for a null string, so an absent notice leaves the
                        // field null.
                        initResult.setInitNotice(gson.fromJson(initInfo.optString("init_notice", null), InitNotice.class));
                        initResult.setLoginNotice(gson.fromJson(initInfo.optString("login_notice", null), LoginNotice.class));
                        // Published before the advert notification and the callback, so code run
                        // from either already sees the new data.
                        AldUserInitData.getInstance().initResult = initResult;
                        AldUserInitData.getInstance().initResultInfo = initResultInfo;
                        AdvertSdkObserverApi.getInstance()
                                .notifyAdvertReport(activity.getApplicationContext(),
                                        AdvertStatusEnum.SDK_INITIALIZATION_COMPLETE, null);

                        FLogger.d("initResultInfo.showFloatView" +
                                " " + initResultInfo.showFloatView);
                        FLogger.d("initResultInfo.showFloatKFView" +
                                " " + initResultInfo.showFloatKFView);
                        // Logging turns on if the server sent log_debug 1 or the local
                        // SDK_LOG_SWITCH parses as true (Boolean.parseBoolean ignores case; any
                        // other text is false). Nothing here turns it off.
                        boolean userAldLog = initResultInfo.logDebug
                                || Boolean.parseBoolean(Utils.ConfigUtil.readConfigFromFile(activity,
                                "SDK_LOG_SWITCH", "false"));
                        // 开启SDK的日志输出，默认关闭
                        if (userAldLog) {
                            FLogger.setSwitch(true);
                        }
                        FLogger.d("初始化信息：" + initInfo.toString());
                        // The raw response is saved, not the decrypted payload.
                        Utils.FileUtil.saveInitData(activity, result);
                        // Reached only on the success path; every failure above schedules a retry
                        // instead of calling back.
                        sdkCallback.callBack();
                    }
                } catch (JSONException e) {
                    // Only JSONException triggers a retry; other runtime exceptions thrown above
                    // are not caught here.
                    handle.postDelayed(() -> getInitData(activity, sdkCallback), 1000);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runnables given to postDelayed run through their own callback and bypass handleMessage, so
     * this override never affects the retries.
     */
    static class AldTDHandle extends Handler {

        public AldTDHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }
}
