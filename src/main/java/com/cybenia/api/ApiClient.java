/*
 * Builds, encrypts and sends the SDK's server requests, and stores the result of a successful
 * login. Each endpoint method packs its arguments with params; request then adds the common game,
 * device, version and package fields, derives a key from the current time in seconds, encrypts the
 * JSON into _p, and sends _t and _p both in the query string and as a POST form to ApiSpace.apiUrl
 * plus a path. Replies reach the callback as raw text on the main thread, or as an empty string on
 * network failure, and callers decode them with decryptResponseResult. saveDataInDB stores the
 * shared session, the preferences and the account list. One OkHttpClient serves every call.
 */
package com.cybenia.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cybenia.common.model.LoginMode;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.DeviceUtils;
import com.cybenia.common.util.encoder.EncoderUtil;
import com.cybenia.common.util.encoder.Encryption;
import com.cybenia.common.util.encoder.StrUtil;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.Constants;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.Session;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SDK服务器接口：参数加公共参数后以 _t 派生的密钥加密为 _p，请求 ApiSpace.apiUrl 下的路径；
 * 返回 {code,msg,data:{d,ts}}，d 以 ts 派生的密钥解密。回调在主线程执行。
 */
public class ApiClient {
    /**
     * Created on the first getInstance call and reused after that.
     */
    static ApiClient apiClient;
    /**
     * Shared by all requests, so OkHttp reuses one connection pool and dispatcher.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * apiSendEmail sends the constant's name(), not its ordinal, so renaming a constant changes
     * the type value the server receives.
     */
    public enum SendEmailType {
        bind_mail, delete_account, forgot_pwd
    }

    protected ApiClient() {
    }

    /**
     * Returns the cached instance, creating it on the first call.
     */
    public static ApiClient getInstance() {
        if (apiClient == null) {
            apiClient = new ApiClient();
        }
        return apiClient;
    }

    /**
     * False when no network is active (getActiveNetworkInfo returns null) or the active one is not
     * connected.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 公共参数：游戏id、设备id、sdk版本、包名
     */
    protected void getCommonsdkParms(JSONObject jo) throws JSONException {
        // Needs GameSdkImpl's application context to be set before the first request is built.
        Context context = GameSdkImpl.getInstance().mApplicationContext;
        // Because put replaces existing keys, these four common fields override same-named fields
        // a caller already placed in jo; game_id is empty when the config has no GAME_ID.
        jo.put("game_id", Utils.ConfigUtil.getGameId(context));
        // The advertising id that DeviceUtils caches under GOOGLEID_KEY; a request made before
        // that lookup finishes sends whatever the preference holds at that moment.
        jo.put("device_id", Utils.SpUtils.getStringValue(context, DeviceUtils.GOOGLEID_KEY));
        jo.put("sdk_version", Constants.SDK_Version);
        jo.put("package_name", context.getPackageName());
    }

    /**
     * _t carries the timestamp the encryption key was derived from, and _p carries the ciphertext.
     */
    protected HashMap<String, String> getCommonMap(String _t, String _p) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("_t", _t);
        maps.put("_p", _p);
        return maps;
    }

    /**
     * Appends each entry as key=URL-encoded value, using ? when the URL has none yet and & after
     * that; {_t:123,_p:ab} on .../user/login gives ...?_t=123&_p=ab or the reverse order, because
     * HashMap order is unspecified.
     */
    protected String getUrl(String url, HashMap<String, String> maps) {
        StringBuilder sb = new StringBuilder(url);
        try {
            for (Map.Entry<String, String> e : maps.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(e.getKey()).append("=")
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Targets the bare apiUrl, with no endpoint path.
     */
    protected String getUrl(HashMap<String, String> maps) {
        return getUrl(ApiSpace.apiUrl, maps);
    }

    /**
     * 异步请求：maps 为空时 GET，否则以表单 POST；返回文本（失败时为空串）交给主线程的回调
     */
    protected void runThread(String url, HashMap<String, String> maps, final ApiCallBack callBack) {
        Request.Builder builder = new Request.Builder().url(url);
        // Any non-null map, even an empty one, makes the request a POST; only null leaves it a
        // GET.
        if (maps != null) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : maps.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
            builder.post(body.build());
        }
        call(builder.build(), callBack);
    }

    /**
     * Runs on OkHttp's background threads, and both outcomes go through deliver.
     */
    private void call(Request request, final ApiCallBack callBack) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FLogger.d("request failed: " + e.getMessage());
                // A transport failure reaches the callback as an empty string, which callers must
                // tell apart from a server reply.
                deliver(callBack, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is passed on whatever the HTTP status, so an error reply that has a
                // body reaches the callback just like a success.
                deliver(callBack, response.body().string());
            }
        });
    }

    private void deliver(final ApiCallBack callBack, final String result) {
        if (callBack != null) {
            // Posts even when already on the main thread, so onFinish always runs later on the UI
            // thread; a null callback drops the result.
            new Handler(Looper.getMainLooper()).post(() -> callBack.onFinish(result));
        }
    }

    /**
     * 加密参数并请求 apiUrl + path；返回请求地址
     */
    private String request(String path, JSONObject jo, ApiCallBack callBack) {
        try {
            // Adds the common fields into the caller's object itself.
            getCommonsdkParms(jo);
            // Unix time in whole seconds, as a decimal string.
            String _t = System.currentTimeMillis() / 1000 + "";
            // The key depends only on _t: the 32-character hex MD5 of _t is doubled and reduced by
            // StrUtil.getEvenStr; decryptResponseResult derives the reply key from ts in the same
            // way.
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            String url = getUrl(ApiSpace.apiUrl + path, maps);
            // Printed only while the FLogger switch is on.
            FLogger.d(path + " url = " + url);
            // Without a callback nothing is sent, and the signed URL is the only result.
            if (callBack != null) {
                runThread(url, maps, callBack);
            }
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads keys and values in alternating pairs: params("a", 1, "b", x) gives {"a":1,"b":x}. Keys
     * must be Strings at even positions and the count must be even. A null value leaves that key
     * out, because org.json's put removes the mapping for null. If put throws, the object built so
     * far is returned.
     */
    private static JSONObject params(Object... kv) {
        JSONObject jo = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                jo.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public String decryptResponseResult(String result) throws JSONException {
        // Expects {data:{d,ts}}; it throws JSONException when data is missing or is not an object.
        JSONObject data = new JSONObject(result).getJSONObject("data");
        // The same MD5, doubling and getEvenStr steps that request applies to _t.
        String ts = EncoderUtil.encodeByMD5(data.optString("ts"));
        return Encryption.decrypt(data.optString("d"), StrUtil.getEvenStr(ts + ts));
    }

    /**
     * 登录/注册成功后保存会话，并记住账号（账号列表与自动登录用）
     */
    public void saveDataInDB(LoginMode mode, String userName, String pwd, String result) throws JSONException {
        // Parses result before anything is changed, so malformed text throws and leaves the
        // session and preferences untouched; user fields are read from the top level of result.
        JSONObject jo = new JSONObject(result);
        Session session = new Session();
        // Uses the server's user_name when the caller passes a null or empty name.
        session.userName = TextUtils.isEmpty(userName) ? jo.optString("user_name") : userName;
        session.password = pwd;
        session.loginType = mode.getValue();
        // optInt gives 0 when user_id is missing or is not a number.
        session.sessionId = jo.optInt("user_id");
        session.sign = jo.optString("sign");
        session.timestamp = jo.optString("timestamp");
        session.cpUserId = jo.optString("cp_user_id");
        // Replaces the session that the rest of the SDK reads.
        AldUserInitData.getInstance().mSession = session;

        Context context = GameSdkImpl.getInstance().mApplicationContext;
        Utils.SpUtils.setStringValue(context, AldUserInitData.USER_NAME, session.userName);
        Utils.SpUtils.setStringValue(context, AldUserInitData.PWD, pwd);
        Utils.SpUtils.setIntValue(context, AldUserInitData.LOGIN_TYPE, session.loginType);
        // Only logins that carry a password are added to the account list, but an empty pwd still
        // overwrites the saved PWD preference above.
        if (!TextUtils.isEmpty(pwd)) {
            Utils.UserFileUtil.getInstance(context).saveUser(session.userName, pwd);
        }
    }

    /**
     * Picasso loads the image in the background and sets it on the view when it is ready.
     */
    public void getNetBitmap(String imageUrl, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(imageUrl).into(imageView);
    }

    /**
     * Sends only the common fields.
     */
    public void init(ApiCallBack callBack) {
        request("sdk/init", new JSONObject(), callBack);
    }

    public void login(String userName, String pwd, ApiCallBack callBack) {
        request("user/login", params("user_name", userName, "password", pwd), callBack);
    }

    /**
     * Uses the same path as the account login and differs only in the phone, code and
     * code-signature fields it sends.
     */
    public void login(String phone, String code, String sign, String timeout, ApiCallBack callBack) {
        request("user/login", params("phone", phone, "code", code, "code_sign", sign, "code_timeout", timeout), callBack);
    }

    public void register(String userName, String pwd, ApiCallBack callBack) {
        request("user/register", params("user_name", userName, "password", pwd), callBack);
    }

    public void register(String phone, String code, String sign, String timeout, ApiCallBack callBack) {
        request("user/register", params("phone", phone, "code", code, "code_sign", sign, "code_timeout", timeout), callBack);
    }

    /**
     * Account registration that also sends real_name and id_number to user/register.
     */
    public void registerRealName(String userName, String pwd, String realName, String idNumber, ApiCallBack callBack) {
        request("user/register", params("user_name", userName, "password", pwd, "real_name", realName, "id_number", idNumber), callBack);
    }

    public void registerRealName(String phone, String code, String sign, String timeout, String realName, String idNumber, ApiCallBack callBack) {
        request("user/register", params("phone", phone, "code", code, "code_sign", sign, "code_timeout", timeout,
                "real_name", realName, "id_number", idNumber), callBack);
    }

    public void guestLogin(String userName, String pwd, String openId, ApiCallBack callBack) {
        request("user/guest_login", params("user_name", userName, "password", pwd, "open_id", openId), callBack);
    }

    public void loginOnThird(LoginMode mode, String openId, String token, ApiCallBack callBack) {
        request("user/third_login", params("mode", mode.getValue(), "open_id", openId, "token", token), callBack);
    }

    /**
     * Naver 用户资料（服务器以 token 查询，返回 {message, response{id...}}）
     */
    public void getNaverUserId(String token, ApiCallBack callBack) {
        request("user/naver_info", params("token", token), callBack);
    }

    public void sendCode(int pos, String phone, ApiCallBack callBack) {
        // pos is sent as a JSON number.
        request("user/send_code", params("phone", phone, "pos", pos), callBack);
    }

    public void apiSendEmail(String email, SendEmailType type, String uid, ApiCallBack callBack) {
        request("user/send_email", params("email", email, "type", type.name(), "user_id", uid), callBack);
    }

    public void apiVerifyCode(String email, String code, ApiCallBack callBack) {
        request("user/verify_code", params("email", email, "code", code), callBack);
    }

    public void apiForgetPasswordUpdate(String email, String pwd, String pwd2, String code, ApiCallBack callBack) {
        request("user/forget_password", params("email", email, "password", pwd, "password2", pwd2, "code", code), callBack);
    }

    public void apiDeleteUserCheck(String email, String code, ApiCallBack callBack) {
        request("user/delete_check", params("email", email, "code", code), callBack);
    }

    public void apiDeleteUser(String email, String code, ApiCallBack callBack) {
        request("user/delete", params("email", email, "code", code), callBack);
    }

    /**
     * userId, loginType and timestamp go out as JSON numbers, not strings.
     */
    public void apiDeleteLoginUser(String userName, int userId, int loginType, int timestamp, String sign, ApiCallBack callBack) {
        request("user/delete_login", params("user_name", userName, "user_id", userId, "login_type", loginType,
                "timestamp", timestamp, "sign", sign), callBack);
    }

    public void bindsInfo(String uid, ApiCallBack callBack) {
        request("user/binds_info", params("user_id", uid), callBack);
    }

    /**
     * Takes the mode as a raw int, while loginOnThird takes a LoginMode and sends its getValue().
     */
    public void bindAccount(String uid, int mode, String openId, String token, ApiCallBack callBack) {
        request("user/bind_account", params("user_id", uid, "mode", mode, "open_id", openId, "token", token), callBack);
    }

    /**
     * orderInfo must not be null; any getter that returns null leaves its field out of the
     * request.
     */
    public void apiOrderCreate(String userId, OrderInfo orderInfo, String payType, ApiCallBack callBack) {
        request("pay/order_create", params("user_id", userId, "pay_type", payType,
                "product_id", orderInfo.getProducId(), "product_name", orderInfo.getProductName(),
                "amount", orderInfo.getAmount(), "cp_order_id", orderInfo.getCpOrderId(),
                "server_id", orderInfo.getServerId(), "role_id", orderInfo.getRoleId(),
                "callback_info", orderInfo.getCallbackInfo()), callBack);
    }

    /**
     * Sent without a caller callback; the reply is only logged.
     */
    public void apiRoleLogin(String userId, RoleData roleData) {
        role("role/login", userId, roleData);
    }

    public void apiRoleCreate(String userId, RoleData roleData) {
        role("role/create", userId, roleData);
    }

    public void apiRoleLevel(String userId, RoleData roleData) {
        role("role/level", userId, roleData);
    }

    /**
     * Copies RoleData through its toString, which must produce a JSON object; user_id is then
     * added, replacing any user_id in that text.
     */
    private void role(String path, String userId, RoleData roleData) {
        try {
            JSONObject jo = new JSONObject(roleData.toString());
            jo.put("user_id", userId);
            // The logging callback is non-null, so the request is always sent, but no caller ever
            // sees the reply.
            request(path, jo, result -> FLogger.d(path + " : " + result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void payConvertAmountApi(String productId, String payType, ApiCallBack callBack) {
        request("pay/convert_amount", params("product_id", productId, "pay_type", payType), callBack);
    }

    /**
     * 支付下单校验；callBack 为空时只返回请求地址（网页支付打开）
     */
    public String apiPayCheckProductId(String userId, String orderId, String payType, String productId, String amount, ApiCallBack callBack) {
        // Returns null if the parameters could not be prepared.
        return request("pay/check", params("user_id", userId, "order_id", orderId, "pay_type", payType,
                "product_id", productId, "amount", amount), callBack);
    }

    public void apiMyCardNumberPayCheckProductId(String userId, String orderId, String payType, String productId, String amount, ApiCallBack callBack) {
        request("pay/mycard_number_check", params("user_id", userId, "order_id", orderId, "pay_type", payType,
                "product_id", productId, "amount", amount), callBack);
    }

    /**
     * 补发已保存的订单通知：p、ts 为下单时加密好的参数及其时间戳
     */
    public void apiPayNotify(String p, String ts, String payType, ApiCallBack callBack) {
        // Bypasses request: no common fields and no new key. getCommonMap takes the timestamp
        // first, so the saved ts is resent as _t and p as _p, unchanged.
        HashMap<String, String> maps = getCommonMap(ts, p);
        // pay_type is sent unencrypted, in both the query and the form.
        maps.put("pay_type", payType);
        // Unlike request, the call is made even when the callback is null; the reply is then
        // dropped.
        runThread(getUrl(ApiSpace.apiUrl + "pay/notify", maps), maps, callBack);
    }

    public void apiGooglePayNotify(String orderId, String packageName, String productId, String token, String clientId, String amount, ApiCallBack callBack) {
        request("pay/google_notify", params("order_id", orderId, "package_name", packageName, "product_id", productId,
                "token", token, "client_id", clientId, "amount", amount), callBack);
    }

    public void apiMyCardPayNotify(String orderId, String payCode, ApiCallBack callBack) {
        request("pay/mycard_notify", params("order_id", orderId, "pay_code", payCode), callBack);
    }
}
