/*
 * Fetches the SDK's init configuration from the server and keeps it in a shared singleton.
 * getInitData retries every second on the main looper until the network is up, the response code
 * is 0 and the JSON parses. After a successful response it decrypts the data, copies the share and
 * cfg sections into initResultInfo, sets isInit, and only then calls the caller's IBack. It also
 * reports SDK_INITIALIZATION_COMPLETE and may turn logging on.
 */
package com.cybenia.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.callback.IBack;
import com.cybenia.common.model.InitResult;
import com.cybenia.common.model.InitResultInfo;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the server init result that getInitData fetches and parses.
 */
public class LPGameInitData {
    /**
     * Set true only on a code 0 response and never reset here.
     */
    public boolean isInit = false;
    /**
     * Holds the latest callback, stored only after the network check passes.
     */
    public IBack mSdkCallback;
    /**
     * Created on first use on the main looper and used only to schedule retries.
     */
    private AldTDHandle handle;
    public static String apiUrl;
    public InitResultInfo initResultInfo;
    public InitResult initResult;

    private LPGameInitData() {
    }

    private static class SingletonHolder {

        private static final LPGameInitData INSTANCE = new LPGameInitData();
    }

    public static LPGameInitData getInstance() {
        return LPGameInitData.SingletonHolder.INSTANCE;
    }

    public void getInitData(final Activity activity, final IBack sdkCallback) {
        if (handle == null) {
            handle = new AldTDHandle(Looper.getMainLooper());
        }
        // Without a network the whole call is retried one second later, with no limit on attempts.
        if (!ApiClient.getInstance().isNetworkConnected(activity)) {
            handle.postDelayed(() -> getInitData(activity, sdkCallback), 1000);
            return;
        }
        mSdkCallback = sdkCallback;
        ApiClient.getInstance().init(new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Any message other than "success" is shown as a toast on the UI thread,
                    // including on every failed attempt before a retry.
                    if (!jsonObject.isNull("msg") && !jsonObject.optString("msg").equals("success")) {
                        activity.runOnUiThread(() -> Utils.ToastUtil.show(activity, jsonObject.optString("msg")));
                    }
                    // A non-zero code schedules another full request, so a server that keeps
                    // failing is polled every second indefinitely.
                    if (code != 0) {
                        handle.postDelayed(() -> getInitData(activity, sdkCallback), 1000);
                    } else {
                        isInit = true;
                        // On success the whole response is decrypted, and the decrypted text is
                        // the JSON the settings are read from.
                        String data = ApiClient.getInstance().decryptResponseResult(result);
                        JSONObject dataJson = new JSONObject(data);
                        // The same InitResultInfo is reused across calls, so share or update
                        // fields missing from a later response keep their earlier values.
                        if (initResultInfo == null) {
                            initResultInfo = new InitResultInfo();
                        }
                        JSONObject share = dataJson.optJSONObject("share");
                        if (share != null) {
                            initResultInfo.shareUrl = share.optString("share_url");
                            initResultInfo.shareTitle = share.optString("share_title");
                            initResultInfo.shareImage = share.optString("share_image");
                            initResultInfo.shareInvitation = share.optString("invitation");
                            initResultInfo.shareFansUrl = share.optString("fans_url");
                        }
                        JSONObject cfg = dataJson.optJSONObject("cfg");
                        if (cfg != null) {
                            // Update fields are set only when level, way and message are all
                            // present and the level is non-zero. Example: update_level 2 with
                            // update_way 1 also reads update_url, while update_way 0 leaves
                            // updateUrl as it was.
                            if (!cfg.isNull("update_level") && !cfg.isNull("update_way") &&
                                    !cfg.isNull("update_msg") && cfg.optInt("update_level") != 0) {
                                initResultInfo.updateLevel = cfg.optInt("update_level");
                                initResultInfo.updateWay = cfg.optInt("update_way");
                                if (initResultInfo.updateWay == 1) {
                                    initResultInfo.updateUrl = cfg.optString("update_url");
                                }
                                initResultInfo.updateMsg = cfg.optString("update_msg");
                            }
                            if (!cfg.isNull("show_appraise")) {
                                initResultInfo.show_appraise = cfg.optInt("show_appraise");
                            }
                            // Each flag is true only for the value 1; a missing key reads as 0 and
                            // gives false.
                            initResultInfo.float_pay_status = cfg.optInt("float_pay_status") == 1;
                            initResultInfo.showFloatView = cfg.optInt("show_float_view") == 1;
                            initResultInfo.showFloatKFView = cfg.optInt("show_kefu") == 1;
                            initResultInfo.logDebug = cfg.optInt("log_debug") == 1;
                            initResultInfo.sandBoxMode = cfg.optInt("sand_box_mode") == 1;
                            initResultInfo.cutPay = cfg.optInt("cut_pay") == 1;
                            initResultInfo.reportType = cfg.optString("report_type");
                        }
                        if (!dataJson.isNull("switch_cipher")) {
                            initResultInfo.switch_cipher = dataJson.optString("switch_cipher");
                        }
                        // The caller's callback runs before the advert report and the log switch,
                        // so work it does now still sees the earlier logging state.
                        sdkCallback.callBack();
                        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity.getApplicationContext(), AdvertStatusEnum.SDK_INITIALIZATION_COMPLETE, null);
                        FLogger.d("initResultInfo.showFloatView " + initResultInfo.showFloatView);
                        FLogger.d("initResultInfo.showFloatKFView " + initResultInfo.showFloatKFView);
                        if (initResultInfo.showFloatView) {
                        }
                        // Either the server's log_debug or the local SDK_LOG_SWITCH config turns
                        // logging on; this never turns it off.
                        if (initResultInfo.logDebug || Boolean.parseBoolean(Utils.ConfigUtil.readConfigFromFile(activity, "SDK_LOG_SWITCH", "false"))) {
                            FLogger.setSwitch(true);
                        }
                        FLogger.d("初始化信息：" + dataJson.toString());
                    }
                } catch (JSONException e) {
                    // A parse failure is retried like a non-zero code.
                    handle.postDelayed(() -> getInitData(activity, sdkCallback), 1000);
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Adds no message handling of its own and is only used to post delayed retries.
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
