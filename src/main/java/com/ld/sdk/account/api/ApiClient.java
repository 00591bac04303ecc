/*
 * Builds, signs and sends the SDK's account, payment, order-history and role-report requests
 * through two Retrofit services, then passes each parsed reply to a RequestCallback. setInit must
 * run first, because it stores the game, channel and secret values that the requests use and picks
 * test or production hosts. Account calls go to the SDK service with shared device fields merged
 * in and an MD5 sign added to the JSON body. Payment and report calls go to the space service with
 * a paySign or auth header built from the secret and a timestamp. Every call ends in toCallData,
 * which runs it asynchronously and reports failures as null.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CoinPayCreateOrderIdBean;
import com.ld.sdk.account.api.result.CoinPayResponseBean;
import com.ld.sdk.account.api.result.ConfigBean;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.api.result.CreateOrderBean;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.OrderBean;
import com.ld.sdk.account.api.result.OrderStatusBean;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.api.result.PayOrderBean;
import com.ld.sdk.account.api.result.UserWalletResponseBean;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.PayInfo;
import com.ld.sdk.account.entry.info.PayOrderInfo;
import com.ld.sdk.account.entry.info.PayUrlBean;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.utils.MapNullRemover;
import com.ld.sdk.account.utils.Md5Util;
import com.ld.sdk.common.http.NetApi;
import com.ld.sdk.common.http.NetApiService;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {
    /**
     * Created lazily by getInstance, so every caller shares this one instance, the settings
     * setInit puts into it, and the scratch map and publicMap fields.
     */
    private static ApiClient appClient;
    protected Context mContext;
    /**
     * Service for the account requests (login, registration, bind, password, email code), which
     * are signed inside the body; it stays null until setInit runs.
     */
    private NetApiService mLdSdkApiService;
    /**
     * Service for user info, payment, order, wallet, coupon, role and config requests, which are
     * signed in headers; it stays null until setInit runs.
     */
    private NetApiService mLdSpaceApiService;
    /**
     * Sent as appId by the SDK-service requests and by getUserInfo, while the other space-service
     * requests send gameId as appId.
     */
    private String mLdAppId = "666600002";
    /**
     * Scratch copy shared by getSign and getLdSpaceSign, and each of them clears it first. Being a
     * TreeMap, it keeps keys in natural order, so the signed JSON has the same key order whatever
     * order callers used.
     */
    private SortedMap<String, String> stringSortedMap = new TreeMap<>();
    private String channelId;
    private String sunChannelId;
    private String gameId;
    private String appSecret;

    public static ApiClient getInstance() {
        if (appClient == null) {
            appClient = new ApiClient();
        }
        return appClient;
    }

    public String getLdAppId() {
        return mLdAppId;
    }

    /**
     * Must run before any request method, since both services are null until here; isTesh true
     * selects the test hosts for both services, false the production hosts. Calling it again
     * updates the fields but not an already built publicMap.
     */
    public void setInit(Context context, String gameId, String channelId, String sunChannelId, String appSecret, boolean isTesh) {
        mContext = context;
        this.gameId = gameId;
        // 获取渠道信息
        this.channelId = channelId;
        this.sunChannelId = sunChannelId;
        this.appSecret = appSecret;
        if(isTesh){
            mLdSdkApiService = NetApi.getInstance().getApiService(NetApi.LD_HOST_TEST);
            mLdSpaceApiService = NetApi.getInstance().getApiService(NetApi.LD_SPACE_HOST_TEST);
        }else {
            mLdSdkApiService = NetApi.getInstance().getApiService(NetApi.LD_SDK_HOST);
            mLdSpaceApiService = NetApi.getInstance().getApiService(NetApi.LD_SPACE_HOST);
        }

    }



    /**
     * @descrpiton 登录（mnq游戏盒帐号登录）
     */
    public void login(LoginInfo loginInfo, RequestCallback<LoginResultInfo> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("auth", loginInfo.auth);
        paramMap.put("loginMode", loginInfo.loginmode);
        paramMap.put("userName", loginInfo.username);
        // For username and quick modes, the auth put above is replaced by the MD5 of the password;
        // other modes send loginInfo.auth unchanged. loginmode must not be null here.
        if (loginInfo.loginmode.equals(LoginInfo.MODE_USERNAME) || loginInfo.loginmode.equals(LoginInfo.MODE_QUICK)) {
            paramMap.put("auth", Md5Util.md5(loginInfo.password));
        }
        paramMap.put("time", getCurrentTime());

        RequestBody requestBody = getRequestBody(paramMap);

        // Goes through getRequestBody, so the public device fields and the body sign are added
        // before sending.
        Call call = mLdSdkApiService.login(requestBody);
        toCallData(call, callback);
    }

    private String getCurrentTime() {
        // Local-time text with two spaces between date and time; it is sent as the time field and
        // is covered by the body sign like any other field.
        String PATTERN = "yyyy-MM-dd  HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        String timeString = format.format(date);
        return timeString;
    }

    /**
     * @description mnq游戏盒帐号注册
     */
    public void accountReg(AccountInfo accountInfo, RequestCallback<LoginResultInfo> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("email", accountInfo.userName);
        // Registration reuses the login endpoint, told apart by loginMode EMAIL together with the
        // hashed pwd.
        paramMap.put("loginMode", "EMAIL");
        paramMap.put("auth", accountInfo.auth);
        paramMap.put("pwd", Md5Util.md5(accountInfo.password));
        paramMap.put("time", getCurrentTime());

        RequestBody requestBody = getRequestBody(paramMap);

        Call call = mLdSdkApiService.login(requestBody);
        toCallData(call, callback);
    }
    /**
     * @descrpiton 帐号绑定
     */
    public void bindUser(String userName, String auth, String logingMode, String uid, RequestCallback<ApiResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("auth", auth);
        paramMap.put("loginMode", logingMode);
        // Other modes send no email or pwd, only auth, loginMode, time and userId plus the public
        // fields.
        if (logingMode.equals("EMAIL")) {
            paramMap.put("email", userName);
            // The bind sets no password the user knows: a random one, never a fixed one.
            paramMap.put("pwd", Md5Util.md5(UUID.randomUUID().toString()));
        }
        paramMap.put("time", getCurrentTime());
        paramMap.put("userId", uid);

        RequestBody requestBody = getRequestBody(paramMap);

        Call call = mLdSdkApiService.bindUser(requestBody);
        toCallData(call, callback);
    }

    /**
     * @description: mnq游戏盒帐号修改密码
     */
    public void modifyPassword(String email, String emailCode, String newPassword, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("email", email);
            // The email code travels in the auth field, and the new password is sent only as its
            // MD5.
            paramMap.put("auth", emailCode);
            paramMap.put("pwd", Md5Util.md5(newPassword));
            paramMap.put("time", getCurrentTime());

            Call call = mLdSdkApiService.modifyPassword(getRequestBody(paramMap));
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @descrpiton 发送邮箱验证码
     */
    public void sendEmail(String userName, String sendType, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("appId", mLdAppId);
            paramMap.put("email", userName);
            paramMap.put("sendType", sendType);
            // Unlike the other SDK-service calls, this one skips getRequestBody: no public device
            // fields are merged, and only the sign is added to the three fields before
            // serializing.
            getSign(paramMap);
            RequestBody requestBody = getOkHttpRequestBody(paramMap);

            Call call = mLdSdkApiService.sendEmail(requestBody);

            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @descrpiton 用户token验证
     */
    public void getUserInfo(String userId, String token, RequestCallback<LoginResultInfo> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", userId);
        paramMap.put("token", token);
        paramMap.put("cpAppId", gameId);
        paramMap.put("channelId", channelId);
        paramMap.put("subChannelId", sunChannelId);
        paramMap.put("appId", mLdAppId);
        paramMap.put("sourceType", "3");
        paramMap.put("mac", DeviceInfo.getDeviceId());
        // The header is signed from this same map before it is serialized, so the body and paySign
        // come from the same map state.
        Map<String, String> headerMap = getHeaderMap(paramMap);
        RequestBody requestBody = getOkHttpRequestBody(paramMap);

        Call call = mLdSpaceApiService.getUserInfo(headerMap, requestBody);
        toCallData(call, callback);
    }

    /**
     * @description 获取支付列表
     */
    public void getPayConfList(RequestCallback<PayConfBean> callback) {
        try {
            // Sent with no header and no signature.
            Call call = mLdSpaceApiService.getPayConfList();
            toCallData(call, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 创建订单
     */
    public void createOrder(PayInfo payInfo, RequestCallback<ApiResponse<PayUrlBean>> callback) {
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("appId", gameId);
            paramMap.put("amount", payInfo.amount);
            paramMap.put("cpUid", payInfo.cpUid);
            // Numeric fields are turned into strings with + "" so each value in the map, and in
            // the signed JSON, is a string.
            paramMap.put("payChannelConfId", payInfo.payChannelConfId + "");
            paramMap.put("payCurrency", payInfo.payCurrency);
            paramMap.put("productId", payInfo.productId + "");
            paramMap.put("productName", payInfo.productName);
            paramMap.put("regionCode", payInfo.regionCode);
            paramMap.put("source", "1");

            paramMap.put("uid", payInfo.uid);
            paramMap.put("channelId", channelId);
            paramMap.put("subChannelId", sunChannelId);
            Call call = mLdSpaceApiService.createOrder(getHeaderMap(paramMap), getOkHttpRequestBody(paramMap));

            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description coinpay创建订单
     */
    public void createCoinPayOrder(String userId, LdGamePayInfo payInfo, RequestCallback<CoinPayCreateOrderIdBean> callback) {
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("appId", gameId);
            paramMap.put("cpOrderId", payInfo.cpOrderId);
            paramMap.put("cpUserId", payInfo.cpUserId);
            paramMap.put("productId", payInfo.productId + "");
            paramMap.put("userId", userId);
            paramMap.put("channelId", channelId);
            paramMap.put("subChannelId", sunChannelId);
            // currencyType is sent under the name payCurrency.
            paramMap.put("payCurrency", payInfo.currencyType);

            Call call = mLdSpaceApiService.coinPayCreateOrder(getHeaderMap(paramMap), getOkHttpRequestBody(paramMap));
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 创建订单
     */
    public void createOrder(String userId, LdGamePayInfo payInfo, RequestCallback<CreateOrderBean> callback) {
        try {
            Map<String, String> paramMap = new HashMap<>();
            // commodityPrice goes out as amount and tradeName as productName, both taken from the
            // game's pay info.
            paramMap.put("amount", payInfo.commodityPrice + "");
            paramMap.put("appId", gameId);
            paramMap.put("cpOrderId", payInfo.cpOrderId);
            paramMap.put("cpUid", payInfo.cpUserId);
            paramMap.put("productId", payInfo.productId + "");
            paramMap.put("uid", userId);
            paramMap.put("channelId", channelId);
            paramMap.put("subChannelId", sunChannelId);
            paramMap.put("payCurrency", payInfo.currencyType);
            paramMap.put("productName", payInfo.tradeName);

            Call call = mLdSpaceApiService.initCreate(getHeaderMap(paramMap), getOkHttpRequestBody(paramMap));
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 订单支付
     */
    public void payOrder(String userId, PayOrderInfo orderInfo, RequestCallback<PayOrderBean> callback) {
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("amount", orderInfo.amount);
            paramMap.put("appId", gameId);
            paramMap.put("channelId", channelId);
            paramMap.put("orderId", orderInfo.orderId);
            paramMap.put("payChannelConfId", orderInfo.payChannelConfId);
            paramMap.put("payCurrency", orderInfo.payCurrency);
            paramMap.put("payType", orderInfo.payType);
            paramMap.put("productId", orderInfo.productId);
            paramMap.put("productName", orderInfo.productName);
            paramMap.put("regionCode", orderInfo.regionCode);
            paramMap.put("uid", userId);
            // Values taken straight from orderInfo may be null; the map passes through
            // MapNullRemover during signing, before the body is serialized.
            paramMap.put("userCouponId", orderInfo.userCouponId);
            paramMap.put("subChannelId", sunChannelId);

            Call call = mLdSpaceApiService.payOrder(getHeaderMap(paramMap), getOkHttpRequestBody(paramMap));
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description coinpay优惠券更新
     */
    public void coinPayNotifyOrder(String uid, int userCouponId, String productId, int coinPayOrderId, RequestCallback<CoinPayResponseBean> callback) {
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("appId", gameId);
            // Zero means no coupon: the key is then left out of both the signed map and the body.
            if (userCouponId != 0)
                paramMap.put("userCouponId", userCouponId + "");
            paramMap.put("productId", productId + "");
            paramMap.put("coinOrderId", coinPayOrderId + "");
            paramMap.put("userId", uid);

            Call call = mLdSpaceApiService.coinPayNotifyOrder(getHeaderMap(paramMap), getOkHttpRequestBody(paramMap));
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 查询订单状态
     */
    public void queryOrder(String orderId, RequestCallback<OrderStatusBean> callback) {
        try {
            // Uses the parameterless header, whose auth depends only on appSecret and the
            // millisecond time, not on orderId.
            Call call = mLdSpaceApiService.queryOrder(getHeaderMap(), orderId);

            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 查询用户所有订单记录
     */
    public void queryOrderRecord(int page, int size, String userId, RequestCallback<OrderBean> callback) {
        try {
            // The JSON is built by hand and userId is inserted without quotes, so page 1, size 10,
            // userId 5 gives the body {"page":{"current":1,"size":10},"userId":5}.
            String pageRecord = "{\"page\":{\"current\":" + page + ",\"size\":" + size + "},\"userId\":" + userId + "}";
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, pageRecord);
            // The paySign header is built from a different text of the same three values; see
            // getPageSignHeaderMap.
            Map<String, String> headerMap = getPageSignHeaderMap(page, size, userId);
            Call call = mLdSpaceApiService.queryOrderRecord(headerMap, requestBody);

            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 查询用户游戏订单记录
     */
    public void queryOrderList(int page, int size, String userId, RequestCallback<OrderBean> callback) {
        try {
            String pageOrder = "{\"page\":{\"current\":" + page + ",\"size\":" + size + "},\"userId\":" + userId + "}";
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, pageOrder);
            // Same body and header scheme as queryOrderRecord; only the endpoint differs.
            Map<String, String> headerMap = getPageSignHeaderMap(page, size, userId);
            Call call = mLdSpaceApiService.queryOrderList(headerMap, requestBody);

            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @description 查询用户点卡充值记录
     */
    public void queryPayRecord(int page, int size, String userId, RequestCallback<OrderBean> callback) {
        try {
            String pageCard = "{\"page\":{\"current\":" + page + ",\"size\":" + size + "},\"userId\":" + userId + "}";
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, pageCard);
            // Same body and header scheme as queryOrderRecord, sent to the pay-record endpoint.
            Map<String, String> headerMap = getPageSignHeaderMap(page, size, userId);
            Call call = mLdSpaceApiService.queryPayRecord(headerMap, requestBody);

            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 获取用户钱包余额
     */
    public void getUserWallet(String userId, RequestCallback<UserWalletResponseBean> callback) {
        try {
            // Only appId, time and auth go in the header; userId is passed to the service method
            // separately.
            Call call = mLdSpaceApiService.getUserWallet(getHeaderMap(), userId);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 获取用户优惠券列表（根据状态查询）
     */
    public void getUserCouponList(String userId, int status, RequestCallback<ApiResponse<List<CouponBean>>> callback) {
        try {
            // status is passed through unchanged to the service method.
            Call call = mLdSpaceApiService.getUserCouponList(getHeaderMap(), userId, status);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 上报角色数据
     */
    public void reportRoleInfo(GameRoleInfo roleInfo, String userId, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("cpRoleId", roleInfo.roleId);
            paramMap.put("cpRoleLevel", roleInfo.level);
            paramMap.put("cpRoleName", roleInfo.roleName);
            paramMap.put("cpRoleType", roleInfo.roleType);
            paramMap.put("cpServiceId", roleInfo.serverId);
            paramMap.put("cpServiceName", roleInfo.serverName);
            paramMap.put("partyName", roleInfo.partyName);
            // vipLevel and powerNum are converted with + ""; the other role fields are sent as
            // given.
            paramMap.put("cpVipLevel", roleInfo.vipLevel + "");
            paramMap.put("powerNum", roleInfo.powerNum + "");
            paramMap.put("userId", userId);
            Map<String, String> headerMap = getHeaderMap(paramMap);
            RequestBody requestBody = getOkHttpRequestBody(paramMap);
            Call call = mLdSpaceApiService.reportRoleInfo(headerMap, requestBody);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 获取验证常用配置
     */
    public void getConfig(RequestCallback<ApiResponse<ConfigBean>> callback) {
        try {
            Call call = mLdSpaceApiService.getConfig(getHeaderMap());
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Header for requests without a signed parameter map: appId is gameId, time is in
     * milliseconds, and auth is the MD5 of appSecret followed by time, left in whatever case
     * Md5Util returns, unlike paySign, which is uppercased.
     */
    private Map<String, String> getHeaderMap() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appId", gameId);
        String time = String.valueOf(System.currentTimeMillis());
        String auth = Md5Util.md5(appSecret + time);

        headerMap.put("time", time);
        headerMap.put("auth", auth);
        return headerMap;
    }

    private Map<String, String> getPageSignHeaderMap(int page, int size, String userId) {
        // Signs a text in which page is itself an escaped JSON string and userId is quoted, so
        // page 1, size 10, userId 5 gives {"page":"{\"current\":1,\"size\":10}","userId":"5"}.
        String pageSign = "{\"page\":\"{\\\"current\\\":" + page + ",\\\"size\\\":" + size +
                "}\",\"userId\":\"" + userId + "\"}";

        Map<String, String> headerMap = new HashMap<>();

        // Seconds, not milliseconds as in the parameterless header; paySign is the uppercase MD5
        // of the page text, then time, then appSecret.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String paySign = Md5Util.md5((pageSign + time + appSecret).getBytes()).toUpperCase();

        headerMap.put("time", time);
        headerMap.put("paySign", paySign);
        return headerMap;
    }

    /**
     * Serializes the map as it stands, including any sign already added; the key order here need
     * not match the sorted order that was signed.
     */
    private RequestBody getOkHttpRequestBody(Map<String, String> paramMap) {
        //这里可以自己添加公共参数
        //json转换
        String json = new JSONObject(paramMap).toString();
        //okhttp3的请求体
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        return body;
    }

    /**
     * Same sorting as getSign, but the hash also mixes in time and appSecret, is returned for a
     * header, and adds no sign entry to the map.
     */
    private String getLdSpaceSign(Map<String, String> paramMap, String time) {
        MapNullRemover.removeNullValue(paramMap);
        stringSortedMap.clear();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            String k = entry.getKey();
            // A null value becomes an empty string in the sorted copy if any remains after
            // MapNullRemover.
            String v = entry.getValue() == null ? "" : entry.getValue().toString();
            stringSortedMap.put(k, v);
        }

        String paramsSign = getParamsSign(stringSortedMap, time);
        return paramsSign;
    }

    /**
     * Runs the call asynchronously and ends by calling the callback with one of three things: the
     * body on HTTP 200, the error body parsed as the callback's type for any other code, or null
     * when the request fails or the error body cannot be read or parsed.
     */
    private <T> void toCallData(Call call, final RequestCallback requestCallback) {
        //异步请求
        call.enqueue(new Callback<T>() {

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.code() == 200) {
                    requestCallback.callback(response.body());
                } else {
                    try {
                        String result = response.errorBody().string();
                        // The error body is read as the type the callback takes.
                        Type type = ApiResponse.class;
                        // Scans the callback class's generic interfaces, and the last
                        // parameterized one wins: for a callback declared as
                        // RequestCallback<OrderBean>, type becomes OrderBean, and with none it
                        // stays ApiResponse.
                        for (Type t : requestCallback.getClass().getGenericInterfaces()) {
                            if (t instanceof ParameterizedType) {
                                type = ((ParameterizedType) t).getActualTypeArguments()[0];
                            }
                        }
                        requestCallback.callback(new Gson().fromJson(result, type));
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestCallback.callback(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network or conversion failure; callers must treat null as failure.
                requestCallback.callback(null);
            }
        });
    }

    /**
     * Device and channel fields merged into every getRequestBody call. It is built on first use
     * and kept, and is rebuilt only if empty, so later setInit or device changes do not reach it.
     */
    private Map<String, String> publicMap;

    private RequestBody getRequestBody(Map<String, String> paramMap) {
        if (publicMap == null || publicMap.size() == 0) {
            publicMap = new HashMap<>();

            String brand = DeviceInfo.getBrand();
            String model = DeviceInfo.getModel();


            publicMap.put("appId", mLdAppId);
            publicMap.put("mainChannelId", channelId);
            publicMap.put("subChannelId", sunChannelId);
            publicMap.put("phoneBrand", brand);
            publicMap.put("phoneModel", model);

            publicMap.put("mid", DeviceInfo.getDeviceId());
        }
        // putAll runs after the caller's fields are in, so a public key such as appId or
        // subChannelId overrides a request field of the same name.
        paramMap.putAll(publicMap);
        // Signing runs after the merge, so the public fields are covered by the sign.
        getSign(paramMap);

        //这里可以自己添加公共参数
        //json转换
        JSONObject json = new JSONObject(paramMap);
        //okhttp3的请求体
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json.toString());
        return body;
    }

    /**
     * Adds a sign field to paramMap: the uppercase MD5 of the key-sorted JSON of every other
     * field, with no secret or time mixed in; fields auth "a" and time "t" hash
     * {"auth":"a","time":"t"}.
     */
    private void getSign(Map<String, String> paramMap) {
        MapNullRemover.removeNullValue(paramMap);
        stringSortedMap.clear();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue() == null ? "" : entry.getValue().toString();
            stringSortedMap.put(k, v);
        }
        String paramsSign = getParamsSign(stringSortedMap);
        paramMap.put("sign", paramsSign);

    }


    /**
     * paySign header: the sorted JSON of the map, then time in seconds, then appSecret, hashed
     * with MD5 and uppercased. For example, {b=2, a=1} with time 100 hashes {"a":"1","b":"2"}100
     * followed by appSecret.
     */
    private Map<String, String> getHeaderMap(Map<String, String> paramMap) {
        Map<String, String> headerMap = new HashMap<>();

        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String paySign = getLdSpaceSign(paramMap, time);

        headerMap.put("time", time);
        headerMap.put("paySign", paySign);
        return headerMap;
    }


    private String getParamsSign(Map<String, String> params) {
        // Drops any sign already in the copy, so a value from an earlier signing is never hashed
        // into a new one.
        params.remove("sign");
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        String md5 = Md5Util.md5(json.getBytes());
        // When Md5Util returns null, the sign becomes an empty string.
        if (md5 != null) {
            md5 = md5.toUpperCase();
        } else {
            md5 = "";
        }

        return md5;
    }

    private String getParamsSign(Map<String, String> params, String time) {
        params.remove("sign");
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        // Same as the one-argument version, except that time and appSecret are appended to the
        // JSON before hashing.
        String md5 = Md5Util.md5((json + time + appSecret).getBytes());
        if (md5 != null) {
            md5 = md5.toUpperCase();
        } else {
            md5 = "";
        }

        return md5;
    }


}
