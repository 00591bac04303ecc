/*
 * Shows a payment sheet pinned to the bottom of the screen for one OrderInfo passed in the
 * launching Intent, lets the user pick a pay channel, and hands the order to that channel's flow.
 * On create it hides the channels that the init result turns off and asks the server for a
 * converted amount to display. A click calls orderCreate, which shows a progress dialog and asks
 * the channel callback to create an order. When that succeeds, Pay maps the pay type string to a
 * branch that calls a third-party SDK, opens a payment URL in WebViewActivity, or makes one more
 * server request first. The progress dialog field is shared by these steps and every known-type
 * branch dismisses it, while isMyCardNum, set by the two MyCard buttons, picks which MyCard
 * request Pay makes.
 */
package com.cybenia.user.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.AldUserSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PayTypeDialogActivity extends BaseActivity {
    /******支付通道******/
    private LinearLayout mBtUnionPayQRCode,mBtUnionPayOnline,mBtMyCardPay,mBtMyCardNumberPay,mBtRazerPay, mBtPayerMaxPay,mBtGooglePay;
    /******中间显示金额******/
    private TextView mTxMoney;
    /******返回键******/
    private ImageButton mImageButtonBack;

    /******订单对象bean******/
    private OrderInfo orderInfo;
    /**
     * Progress dialog created in orderCreate and dismissed later in Pay or its callbacks, so one
     * field carries it across the asynchronous steps of a purchase.
     */
    private Dialog dialog;
    /**
     * True when the MyCard points button was pressed and false for the plain MyCard button; both
     * send pay type "my_card", so only this flag tells the case 3 branch of Pay which request to
     * make.
     */
    private boolean isMyCardNum;

    /**
     * Applies the same bottom slide animations on exit as onCreate applies on entry, so the sheet
     * slides back down instead of using the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        // Animation ids are looked up by resource name at runtime, as are all layouts, ids and
        // strings in this class.
        int anim_in = Utils.ResUtil.getResId(this, "anim", "ald_bottom_in");
        int anim_out = Utils.ResUtil.getResId(this, "anim", "ald_bottom_out");
        overridePendingTransition(anim_in,anim_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is set up before super.onCreate and setContentView so the sheet is full
        // screen, anchored at the bottom, and matches the parent width (-1) while wrapping its
        // content height (-2).
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(-1,-2);
        int anim_in = Utils.ResUtil.getResId(this, "anim", "ald_bottom_in");
        int anim_out = Utils.ResUtil.getResId(this, "anim", "ald_bottom_out");
        overridePendingTransition(anim_in,anim_out);
        super.onCreate(savedInstanceState);

        Logger.d("show PayTypeDialogActivity");
        setContentView(Utils.ResUtil.getResId(this, "layout", "ald_pay_dialog"));
        if (getIntent() != null) {
            // The launching Intent must carry a serialized OrderInfo under the key "OrderInfo";
            // later steps dereference orderInfo directly, starting with the amount request below.
            orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
        }
        initView();

        // The amount shown is always converted for the "my_card" type, whatever channel the user
        // goes on to choose.
        payConvertAmountApi(orderInfo.getProducId(),"my_card");

        viewListener();
    }

    /**
     * Lets the base activity use the game's configured screen orientation rather than a fixed one
     * for this screen.
     */
    @Override
    public int setOrientation() {
        return GameSdkImpl.getInstance().screenOrientation;
    }

    /**
     * Binds the amount label, back button and each channel row, then hides each row whose flag in
     * the init result is false.
     */
    private void initView() {
        mTxMoney=findViewById(Utils.ResUtil.getResId(this, "id", "ald_pay_money"));
        //获取返回键
        mImageButtonBack = findViewById(Utils.ResUtil.getResId(this, "id", "ald_pay_back"));
        //获取银联支付通道
        mBtUnionPayQRCode = findViewById(Utils.ResUtil.getResId(this, "id", "ald_union_pay_qrcode"));
        // 获取银联在线支付通道
        mBtUnionPayOnline = findViewById(Utils.ResUtil.getResId(this, "id", "ald_union_pay_online"));
        // 获取MyCard通道
        mBtMyCardPay = findViewById(Utils.ResUtil.getResId(this, "id", "ald_mycard_pay"));
        // 获取MyCard点数
        mBtMyCardNumberPay = findViewById(Utils.ResUtil.getResId(this, "id", "ald_mycard_pay2"));
        // 获取Razer通道
        mBtRazerPay = findViewById(Utils.ResUtil.getResId(this, "id", "ald_union_pay_razer"));
        // 获取PayerMax通道
        mBtPayerMaxPay = findViewById(Utils.ResUtil.getResId(this, "id", "ald_payermax"));

        //获取google通道
        mBtGooglePay = findViewById(Utils.ResUtil.getResId(this, "id", "ald_union_pay_google"));

        // Each channel flag is read from ApiSpace's init result, so which rows show depends on
        // that init having filled initResultInfo before this screen opens.
        if (!ApiSpace.getInstance().initResultInfo.myCardPay){
            mBtMyCardPay.setVisibility(View.GONE);
        }

        if (!ApiSpace.getInstance().initResultInfo.unionPayQrcode){
            mBtUnionPayQRCode.setVisibility(View.GONE);
        }
        if (!ApiSpace.getInstance().initResultInfo.unionPayOnline){
            mBtUnionPayOnline.setVisibility(View.GONE);
        }
        if (!ApiSpace.getInstance().initResultInfo.raZer){
            mBtRazerPay.setVisibility(View.GONE);
        }

        if (!ApiSpace.getInstance().initResultInfo.payerMax){
            mBtPayerMaxPay.setVisibility(View.GONE);
        }
        // 根据初始化配置确定是否显示谷歌支付入口
        if(!ApiSpace.getInstance().initResultInfo.google ){
            // The MyCard points row has no flag check here and keeps the visibility set in the
            // layout.
            mBtGooglePay.setVisibility(View.GONE);
        }
    }

    /**
     * Wires each channel row to orderCreate with its pay type string; these strings must match the
     * case labels in Pay, or Pay runs no branch.
     */
    private void viewListener() {
        // 点击银联在线支付
        mBtUnionPayOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCreate(AldUserInitData.getInstance().mSession.sessionId + "", orderInfo, "chinag_on");
            }
        });
        //点击二维码支付
        mBtUnionPayQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCreate(AldUserInitData.getInstance().mSession.sessionId + "", orderInfo, "chinag_ewm");
            }
        });
        //点击 MyCard支付
        mBtMyCardPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderCreate(AldUserInitData.getInstance().mSession.sessionId + "", orderInfo, "my_card");
                // The flag is written right after orderCreate starts and is read only when Pay
                // runs from the order creation callback.
                isMyCardNum=false;

            }
        });
        //点击 MyCard点数支付
        mBtMyCardNumberPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderCreate(AldUserInitData.getInstance().mSession.sessionId + "", orderInfo, "my_card");
                isMyCardNum=true;
            }
        });
        //点击razer支付
        mBtRazerPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderCreate(AldUserInitData.getInstance().mSession.sessionId + "", orderInfo, "razer");
            }
        });
        // 点击payermax支付
        mBtPayerMaxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderCreate(AldUserInitData.getInstance().mSession.sessionId + "", orderInfo, "payer_max");
            }
        });
        //Google支付
        mBtGooglePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay type "goole" is spelled this way in both the listener and Pay's switch,
                // and the two must stay identical.
                orderCreate(AldUserInitData.getInstance().mSession.sessionId + "", orderInfo, "goole");
            }
        });
        //点击返回键 退出支付码支付
        mImageButtonBack.setOnClickListener((view) -> {
            finish();
        });
    }

    /**
     * Asks the server for the product's price in the given pay type's currency and shows it in the
     * middle label.
     */
    private void payConvertAmountApi(String channelProductId,String payType){
        ApiClient.getInstance().payConvertAmountApi(channelProductId, payType, new ApiCallBack() {
            @Override
            public void onFinish(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    // A code of 0 means success; only then is the encrypted payload decrypted and
                    // read.
                    if (code == 0) {
                        JSONObject dataJsonObject = new JSONObject(ApiClient.getInstance().decryptResponseResult(data));
                        String convert_amount =dataJsonObject.optString("convert_amount");
                        String currency_code =dataJsonObject.optString("currency_code");

                        // For example, a convert_amount of "150" and a currency_code of "TWD" show
                        // as "150 TWD"; optString yields an empty string for a missing key.
                        mTxMoney.setText(convert_amount+" "+currency_code);

                    } else {
                        // Shows the server message as a toast only when it is present and
                        // non-empty, since optString returns "" for a missing msg.
                        if (!jsonObject.optString("msg").equals("")&& !TextUtils.isEmpty(jsonObject.optString("msg"))) {
                            Utils.ToastUtil.show(PayTypeDialogActivity.this, jsonObject.optString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, so the amount label keeps its layout text.
                    e.printStackTrace();
                }
            }
        });
    }

    //创建订单
    private void orderCreate(String userId, OrderInfo orderInfo, String payType) {
        // The progress dialog is not cancelable (last argument false), so it stays up until a
        // later step dismisses it.
        dialog = DialogHelper.showProgress(this, getResources().getString(Utils.ResUtil.getResId(this, "string", "ald_request")), false);

        // The order is created through the channel callback, and the pay type chosen by the button
        // is passed on so the same value reaches Pay.
        AldUserSDK.getInstance().mChannelCallback.orderCreateWithPayType(orderInfo, payType, new ApiCallBack() {
            @Override
            public void onFinish(String data) {
                FLogger.d("订单创建返回：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    // Only code 1 is treated as failure here; any other code, including a missing
                    // one that optInt reads as 0, goes on to the success path.
                    if (code == 1) {
                        Utils.ToastUtil.show(PayTypeDialogActivity.this, jsonObject.optString("msg"));
                        dialog.dismiss();
                    } else {
                        //上报广告
                        AdvertSdkObserverApi.getInstance().notifyAdvertReport(PayTypeDialogActivity.this, AdvertStatusEnum.SDK_CREATE_ORDER, jsonObject);

                        JSONObject dataJsonObject = new JSONObject(ApiClient.getInstance().decryptResponseResult(data));
                        String orderId = dataJsonObject.optString("order_id");
                        String amountPay = dataJsonObject.optString("amount_pay");
                        String channel_product_id =dataJsonObject.optString("channel_product_id");

                        // The order id, amount and channel product id returned by the server, not
                        // the values in orderInfo, are what the chosen channel is charged with.
                        Pay(AldUserInitData.getInstance().mSession.sessionId + "", orderId, payType,channel_product_id, amountPay);
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    //下订单
    private void Pay(String userId, String orderId, String payType,String channel_product_id, String amountPay) {
        int type = -1;
        switch (payType) {
            // Mapping: "goole" to 0, "chinag_on" to 1, "chinag_ewm" to 2, "my_card" to 3, "razer"
            // to 4 and "payer_max" to 5.
            case "goole":
                type = 0;
                break;
            case "chinag_on":
                type = 1;
                break;
            case "chinag_ewm":
                type = 2;
                break;
            case "my_card":
                type = 3;
                break;
            case "razer":
                type = 4;
                break;
            case "payer_max":
                type = 5;
                break;
        }
        switch (type) {
            // Google支付
            case 0:
                // Builds the JSON string that the Google SDK's pay takes: order id, amount and
                // channel product id.
                JSONObject dataJsonObject = new JSONObject();
                try {
                    dataJsonObject.put("order_id", orderId);
                    dataJsonObject.put("amount_pay",amountPay);
                    dataJsonObject.put("channel_product_id",channel_product_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Stores amountPay under the channel product id as its key, so code that later
                // sees only the product id can look up the amount.
                Utils.SpUtils.setStringValue(GameSdkImpl.getInstance().mApplicationContext,channel_product_id,amountPay);

                // The dialog is dismissed and the sheet closed right after handing off to the SDK;
                // the Google flow goes on outside this activity.
                AldUserSDK.getInstance().mThirdsSDKManager.googleSDK.pay(this, dataJsonObject.toString());
                dialog.dismiss();
                finish();
                break;
            case 1:

                // 银联在线
                String payUrl = ApiClient.getInstance().apiPayCheckProductId(userId, orderId, payType, channel_product_id,amountPay, null);

                Intent unionPay = new Intent(this, WebViewActivity.class);
                unionPay.putExtra("url", payUrl);
                startActivity(unionPay);

                dialog.dismiss();
                finish();
                break;
            // 银联扫码
            case 2:
                // The QR code request runs asynchronously; the dialog is dismissed first thing in
                // the callback whatever the result.
                ApiClient.getInstance().apiPayCheckProductId(userId, orderId, payType, channel_product_id, amountPay, new ApiCallBack() {
                    @Override
                    public void onFinish(String data) {
                        FLogger.d("银联扫码下单返回：" + data);
                        dialog.dismiss();
                        try {
                            JSONObject dataJsonObject = new JSONObject(ApiClient.getInstance().decryptResponseResult(data));
                            String resultCode = dataJsonObject.optString("resultCode");
                            String resultMessage = dataJsonObject.optString("resultMessage");
                            // Success needs both resultCode "00" and resultMessage "Success"; any
                            // other pair shows the msg field as a toast.
                            if (resultCode.equals("00") && resultMessage.equals("Success")) {
                                String merchantId = dataJsonObject.optString("merchantId");
                                String orderId = dataJsonObject.optString("orderId");
                                String orderTime = dataJsonObject.optString("orderTime");
                                String transNo = dataJsonObject.optString("transNo");
                                String currency = dataJsonObject.optString("currency");
                                // Double.valueOf throws NumberFormatException, which the
                                // JSONException catch does not handle, if amount is missing or not
                                // numeric.
                                Double amount = Double.valueOf(dataJsonObject.optString("amount"));
                                String qrCode = dataJsonObject.optString("qrCode");
                                String algorithm = dataJsonObject.optString("algorithm");
                                String signature = dataJsonObject.optString("signature");


                                GameSdkImpl.getInstance().mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                                finish();
                            } else {
                                Utils.ToastUtil.show(PayTypeDialogActivity.this, dataJsonObject.optString("msg"));
                                FLogger.d("银联扫码下单失败：" + data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            // mycard支付
            case 3:
                // The points request and the plain MyCard request differ in endpoint and in how
                // the response is used; isMyCardNum chooses between them.
                if (isMyCardNum){
                    ApiClient.getInstance().apiMyCardNumberPayCheckProductId(userId, orderId, payType, channel_product_id, amountPay, new ApiCallBack() {
                        @Override
                        public void onFinish(String data) {

                            dialog.dismiss();

                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                /*************成功***********/
                                int code = jsonObject.optInt("code");
                                // Two checks must pass: the outer code must be 0, and the
                                // decrypted payload must carry ReturnCode "1" with ReturnMsg "成功".
                                if (code==0){
                                    JSONObject dataJsonObject = new JSONObject(ApiClient.getInstance().decryptResponseResult(data));
                                    if (dataJsonObject.optString("ReturnCode").equals("1") && dataJsonObject.optString("ReturnMsg").equals("成功")){
                                        String transactionUrl = dataJsonObject.optString("TransactionUrl");
                                        Intent intent = new Intent(PayTypeDialogActivity.this, WebViewActivity.class);
                                        intent.putExtra("url", transactionUrl);
                                        // The ald_pay extra is passed to WebViewActivity together
                                        // with the transaction URL, as in the Razer and PayerMax
                                        // branches.
                                        intent.putExtra("ald_pay",true);
                                        startActivity(intent);
                                        finish();

                                        String inGameSaveType =dataJsonObject.optString("InGameSaveType");
                                        String returnCode =dataJsonObject.optString("ReturnCode");
                                        String returnMsg =dataJsonObject.optString("ReturnMsg");
                                        String authCode =dataJsonObject.optString("AuthCode");
                                        String tradeSeq =dataJsonObject.optString("TradeSeq");
                                    }else {
                                        Utils.ToastUtil.show(PayTypeDialogActivity.this, dataJsonObject.optString("ReturnMsg"));
                                        FLogger.d("my_card点数下单失败：" + data);
                                    }
                                }else {
                                    Utils.ToastUtil.show(PayTypeDialogActivity.this, jsonObject.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }else {
                    // The session id and the literal "my_card" are used here rather than the
                    // userId and payType parameters, though both hold the same values when Pay is
                    // reached from orderCreate.
                    ApiClient.getInstance().apiPayCheckProductId(AldUserInitData.getInstance().mSession.sessionId + "", orderId, "my_card",  channel_product_id, amountPay, new ApiCallBack() {
                        @Override
                        public void onFinish(String data) {
                            FLogger.d("Mycard下单返回：" + data);

                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.optInt("code");
                                if (code==0){
                                    JSONObject dataJsonObject = new JSONObject(ApiClient.getInstance().decryptResponseResult(data));
                                    String authCode = dataJsonObject.optString("AuthCode");
                                    // Adds an IsTest flag taken from the init result's sandbox
                                    // mode to the decrypted payload before passing the whole
                                    // payload on to the MyCard SDK.
                                    dataJsonObject.put("IsTest",ApiSpace.getInstance().initResultInfo.sandBoxMode);
                                    AldUserSDK.getInstance().mThirdsSDKManager.mycardSDK.pay(PayTypeDialogActivity.this,dataJsonObject.toString());

                                }else {
                                    Utils.ToastUtil.show(PayTypeDialogActivity.this, jsonObject.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Here the dialog is dismissed as soon as the request is sent, not inside the
                    // callback as in the other branches.
                    dialog.dismiss();
                }
                break;
            //razer
            case 4:

                ApiClient.getInstance().apiPayCheckProductId(userId, orderId, payType, channel_product_id, amountPay, new ApiCallBack() {
                    @Override
                    public void onFinish(String data) {
                        FLogger.d("雷蛇下单返回：" + data);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            // On code 0 the decrypted payment_url is opened in WebViewActivity and
                            // the sheet closes.
                            if (code == 0) {
                                JSONObject dataJsonObject = new JSONObject(ApiClient.getInstance().decryptResponseResult(data));
                                String paymentUrl = dataJsonObject.optString("payment_url");
                                // As in the QR branch, a missing or non-numeric amount makes
                                // Double.valueOf throw an exception that this catch does not
                                // handle.
                                Double amount = Double.valueOf(dataJsonObject.optString("amount"));
                                Intent intent = new Intent(PayTypeDialogActivity.this, WebViewActivity.class);
                                intent.putExtra("url", paymentUrl);
                                intent.putExtra("ald_pay",true);
                                startActivity(intent);
                                finish();
                            } else {


                                // Falls back to "pay error" when msg is absent or JSON null, since
                                // isNull is true in both cases; otherwise shows the server
                                // message.
                                String msg = "pay error";
                                if (jsonObject.isNull("msg")) {
                                } else {
                                    msg = jsonObject.optString("msg");
                                }
                                Utils.ToastUtil.show(PayTypeDialogActivity.this, msg);
                                FLogger.d("雷蛇下单失败：" + data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 5:
                // payermax
                ApiClient.getInstance().apiPayCheckProductId(userId, orderId, payType, channel_product_id, amountPay, new ApiCallBack() {
                    @Override
                    public void onFinish(String data) {
                        FLogger.d("payermax下单返回：" + data);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                JSONObject dataJsonObject = new JSONObject(ApiClient.getInstance().decryptResponseResult(data));
                                // PayerMax returns its payment page under redirectUrl rather than
                                // payment_url, and it is opened the same way as Razer's.
                                String paymentUrl = dataJsonObject.optString("redirectUrl");
                                Intent intent = new Intent(PayTypeDialogActivity.this, WebViewActivity.class);
                                intent.putExtra("url", paymentUrl);
                                intent.putExtra("ald_pay", true);
                                startActivity(intent);
                                finish();
                            } else {


                                // Same fallback as the Razer branch: a missing or null msg shows
                                // "pay error".
                                String msg = "pay error";
                                if (jsonObject.isNull("msg")) {
                                } else {
                                    msg = jsonObject.optString("msg");
                                }
                                Utils.ToastUtil.show(PayTypeDialogActivity.this, msg);
                                FLogger.d("payermax下单失败：" + data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Each lifecycle override from here on only passes through to the superclass, so the screen
     * keeps no saved state of its own; orderInfo is read again from the Intent each time onCreate
     * runs.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Results from activities started here are not handled by this activity; the web and SDK flows
     * finish without reporting back through this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
