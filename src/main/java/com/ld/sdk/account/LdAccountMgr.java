/*
 * Singleton front for the account SDK that keeps the login state and turns ApiClient requests into
 * app callbacks. init reads the manifest meta-data and may take channel ids from the packaged
 * channel string. It then configures ApiClient and fetches the server config, and only a
 * successful config sets isInit, which login requires. A login runs in two steps: a credential or
 * auto-login step, then getUserInfo, which fills mUid, mToken and outUserId and has saveLoginData
 * persist a Session through AccountFileSystem. Later wallet, order, bind and report calls read
 * those fields, and failure codes become text through byCodeGetDesc.
 */
package com.ld.sdk.account;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.ApiClient;
import com.ld.sdk.account.api.DeviceInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CoinPayCreateOrderIdBean;
import com.ld.sdk.account.api.result.CoinPayResponseBean;
import com.ld.sdk.account.api.result.ConfigBean;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.api.result.CreateOrderBean;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.OrderBean;
import com.ld.sdk.account.api.result.OrderStatusBean;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.api.result.PayOrderBean;
import com.ld.sdk.account.api.result.UserWalletResponseBean;
import com.ld.sdk.account.channel.ChannelReaderUtil;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.PayInfo;
import com.ld.sdk.account.entry.info.PayOrderInfo;
import com.ld.sdk.account.entry.info.PayUrlBean;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.CouponListCallback;
import com.ld.sdk.account.listener.LoginCallback;
import com.ld.sdk.account.listener.PayConfCallback;
import com.ld.sdk.account.listener.PayUrlCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.utils.ChannelUtil;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.account.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LdAccountMgr
{

    /**
     * Log tag used by init and login.
     */
    private static final String TAG = "LdLoginMgr";

    /**
     * Server config stored by a successful init; getSdkConfig puts an empty ConfigBean here while
     * none has arrived, so callers never get null.
     */
    private ConfigBean mConfigBean;

    /**
     * Set to true only in the success branch of init's getConfig callback; login refuses to run
     * until then.
     */
    private boolean isInit;

    /**
     * Callback of the login in progress. getUserInfo answers it and then sets it to null, so a
     * user-info response that arrives when no login is pending is dropped.
     */
    private LoginCallback mLoginCallback;

    private static LdAccountMgr instance;

    private String mGameId;

    private Context mContext;

    /**
     * Built by saveLoginData after a successful login and cleared by logOutLogin; bindUser and
     * modifyPassword update it in place.
     */
    private Session mSession;

    /**
     * mUid is the server's userId and mToken its spaceToken, both taken from getUserInfo. Empty
     * strings mean no one is logged in, which is what modifyPassword checks.
     */
    private String mUid = "";
    private String mToken = "";

    /**
     * Id from the user-info response; bindUser sends it as the account to bind.
     */
    private String outUserId = "";

    /**
     * Records whether the current login came from auto mode; saveLoginData copies it into the
     * Session.
     */
    private boolean isAutoLogin;
    /**
     * Cached wallet balance. getUserWallet treats 0 as not yet fetched.
     */
    private int mCurrentLdCoin;

    /**
     * Synchronized lazy creation, so concurrent first calls share a single instance.
     */
    public static synchronized LdAccountMgr getInstance()
    {
        if (instance == null)
        {
            instance = new LdAccountMgr();
        }
        return instance;
    }

    public String getToken()
    {
        return mToken;
    }

    public String getAppId()
    {
        return mGameId;
    }

    public Session getCurSession()
    {
        return mSession;
    }

    public String getUserId()
    {
        return mUid;
    }

    public ConfigBean getSdkConfig()
    {
        if (mConfigBean == null)
        {
            mConfigBean = new ConfigBean();
        }
        return mConfigBean;
    }

    /**
     * Must finish with a success callback before login is used. It keeps the context for resource
     * strings and broadcasts, and opens the user database first.
     */
    public void init(Context context, final RequestListener listener)
    {
        mContext = context;
        UserDataBase.getInstance(mContext);

        Map<String, String> info = Utils.getMetaData(context);
        // All four meta-data keys are required. If any is missing or empty, the listener gets an
        // error and isInit stays false.
        if (info == null || Utils.isEmptyString(info.get("appId")) || Utils.isEmptyString(info.get(
                "channelId")) || Utils.isEmptyString(info.get("sunChannelId")) || Utils
                .isEmptyString(info.get("appKey")))
        {
            listener.callback(ResultCode.Result_Error, Utils.getResString(context, "ld_init_parameter_error_text"));
            return;
        }
        mGameId = info.get("appId");
        String channelId = info.get("channelId");
        String sunChannelId = info.get("sunChannelId");
        String appKey = info.get("appKey");

        // The packaged channel string is read first. Its exceptions are swallowed so that the
        // ChannelUtil fallback below can still run.
        String channel = null;
        try
        {
            channel = ChannelReaderUtil.getChannel(mContext);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (channel == null || channel.equals(""))
            {
                channel = ChannelUtil.getChannel(context);
            }

            // A channel of the form "channelId-sunChannelId" overrides the meta-data values
            if (channel != null && !channel.equals(""))
            {
                // The first two dash-separated parts replace the meta-data ids. For example,
                // "12-34" gives channelId 12 and sunChannelId 34, and "12-34-56" gives the same.
                // "12" or "-34" leaves the meta-data values unchanged, because they have fewer
                // than two parts or an empty part.
                String[] arr = channel.split("-");
                if (arr.length >= 2)
                {
                    if (arr[0] != null && !arr[0].isEmpty() && arr[1] != null && !arr[1]
                            .isEmpty())
                    {
                        channelId = arr[0];
                        sunChannelId = arr[1];
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Starts the advertising-id lookup during init.
        DeviceInfo.getGoogleIdByAdvertising(context);
        Logger.d(TAG, "gameId:" + mGameId);
        Logger.d(TAG, "channelId:" + channelId);
        Logger.d(TAG, "sunChannelId:" + sunChannelId);

        // ApiClient must hold the ids and key before getConfig below is sent.
        ApiClient.getInstance().setInit(mContext, mGameId, channelId, sunChannelId, appKey, Utils
                .isTestHost(mContext));

        ApiClient.getInstance().getConfig(new RequestCallback<ApiResponse<ConfigBean>>()
        {
            @Override
            public void callback(ApiResponse<ConfigBean> response)
            {
                // A null response counts as a network error; any other failure passes the server's
                // code on to byCodeGetDesc.
                if (response != null && response.isSuccess())
                {
                    isInit = true;
                    mConfigBean = response.data;
                    listener.callback(ResultCode.Result_Success, response.msg);
                }
                else
                {
                    failCallback(listener, response == null ? ResultCode.Network_Error :
                            response.code);
                }
            }
        });
    }


    public void login(final LoginInfo loginInfo, final LoginCallback loginCallback)
    {
        Log.d(TAG, "login mode " + loginInfo.loginmode);
        // Requires a successful init; mContext is set by init and is used for the message text.
        if (!isInit)
        {
            loginCallback.fail(Utils.getResString(mContext, "ld_not_init_error_text"));
            return;
        }
        mLoginCallback = loginCallback;
        // Auto mode skips the credential request. The uid and token come from loginInfo, while
        // nickname, avatar and login mode come from the in-memory session or, if there is none,
        // the stored user.
        if (loginInfo.loginmode.equals(LoginInfo.MODE_AUTO))
        {
            isAutoLogin = true;
            Session session = LdAccountMgr.getInstance().getCurSession();
            if (session == null)
            {
                session = AccountFileSystem.getInstance().autoLoadUser(mContext);
            }
            getUserInfo(loginInfo.username, session.nickName, session.avatarUrl, loginInfo.uid,
                    loginInfo.token, session.loginMode);
        }
        else
        {
            isAutoLogin = false;
            // Other modes send the credentials first, then fetch the user info with the uid and
            // token the server returns.
            ApiClient.getInstance().login(loginInfo, new RequestCallback<LoginResultInfo>()
            {
                @Override
                public void callback(LoginResultInfo loginResultInfo)
                {
                    if (loginResultInfo != null && loginResultInfo.isSuccess())
                    {
                        getUserInfo(loginInfo.username, loginResultInfo.data.nickname,
                                loginResultInfo.data.headPortraitUrl, loginResultInfo.data.uid,
                                loginResultInfo.data.token, loginInfo.loginmode);
                    }
                    else
                    {
                        loginCallback.fail(byCodeGetDesc(loginResultInfo == null ?
                                ResultCode.Network_Error : loginResultInfo.code));
                        // Clears the pending callback so a later user-info response cannot answer
                        // this failed login.
                        mLoginCallback = null;
                    }
                }
            });
        }
    }

    /**
     * Saves the session with autoLogin 0 so the stored account is not logged in automatically,
     * then clears all identity fields. With isEvent the logout broadcast goes only to this app's
     * own package.
     */
    public void logOutLogin(boolean isEvent)
    {
        if (mSession != null)
        {
            mSession.autoLogin = 0;
            AccountFileSystem.getInstance().syncSaveUserData(mContext, mSession);
        }
        mSession = null;
        mUid = "";
        mToken = "";
        outUserId = "";
        if (isEvent)
        {
            Intent intent = new Intent();
            intent.setAction("com.ld.outlogin.action");
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Second step of every login. It merges the server's user info with the name, avatar, uid and
     * token from the first step, then saves the session.
     */
    private void getUserInfo(final String userName, final String nickname, final String
            headPortraitUrl, final String uid, final String token, final String loginMode)
    {
        ApiClient.getInstance().getUserInfo(uid, token, new RequestCallback<LoginResultInfo>()
        {
            @Override
            public void callback(LoginResultInfo loginResultInfo)
            {
                if (mLoginCallback == null)
                {
                    return;
                }
                if (loginResultInfo != null && loginResultInfo.isSuccess())
                {
                    LoginResultInfo.DataBean dataBean = loginResultInfo.data;
                    // mUid is the server userId, not the uid argument; that argument ends up in
                    // Session.ldUserId through dataBean.uid.
                    mUid = dataBean.userId;
                    outUserId = dataBean.outUserId;

                    mToken = dataBean.spaceToken;
                    dataBean.userName = userName;
                    dataBean.token = token;
                    dataBean.uid = uid;
                    dataBean.headPortraitUrl = headPortraitUrl;
                    dataBean.nickname = nickname;
                    LdAccountMgr.this.saveLoginData(dataBean, loginMode);
                    // On success the app receives mUid, the cpToken and the server time as a
                    // string.
                    mLoginCallback.success(mUid, dataBean.cpToken, loginResultInfo.time + "");
                }
                else
                {
                    mLoginCallback.fail(byCodeGetDesc(loginResultInfo == null ? ResultCode.Network_Error
                            : loginResultInfo.code));
                }
                // Cleared after either outcome, so each login answers its callback at most once.
                mLoginCallback = null;
            }
        });
    }

    /**
     * Replaces any earlier session and stores it with autoLogin 1, so the account can be reloaded
     * for a later auto login.
     */
    private void saveLoginData(LoginResultInfo.DataBean loginDataBean, String loginMode)
    {
        mSession = new Session();
        mSession.userName = loginDataBean.userName;
        mSession.sessionId = loginDataBean.userId;
        mSession.ldUserId = loginDataBean.uid;
        mSession.email = loginDataBean.email;
        mSession.nickName = loginDataBean.nickname;
        mSession.avatarUrl = loginDataBean.headPortraitUrl;
        mSession.loginInfo = loginDataBean.token;
        mSession.loginWay = loginDataBean.topicType;
        mSession.loginMode = loginMode;
        mSession.googleAccount = loginDataBean.googleAccount;
        mSession.isAutoLogin = isAutoLogin;
        mSession.isLogin = true;

        // Accounts without a user name are shown by their email.
        if (Utils.isEmptyString(mSession.userName))
        {
            mSession.userName = mSession.email;
        }
        // If any bind type contains "USERNAME", the session is marked as having a bound email.
        if (loginDataBean.bindType != null)
        {
            for (String type : loginDataBean.bindType)
            {
                if (type.contains("USERNAME"))
                {
                    mSession.isBindEmail = true;
                    break;
                }
            }
        }
        mSession.autoLogin = 1;
        AccountFileSystem.getInstance().syncSaveUserData(mContext, mSession);
    }

    /**
     * Success requires code 200 and non-null data. Registering does not log the user in.
     */
    public void registerAccount(AccountInfo info, final RequestListener requestListener)
    {
        ApiClient.getInstance().accountReg(info, new RequestCallback<LoginResultInfo>()
        {
            @Override
            public void callback(LoginResultInfo result)
            {
                if (result == null || result.code != 200 || result.data == null)
                {
                    failCallback(requestListener, result == null ? ResultCode.Network_Error :
                            result.code);
                    return;
                }
                requestListener.callback(ResultCode.Result_Success, Utils.getResString(mContext, "ld_register_success_text"));
            }
        });
    }

    public void bindEmail(String email, String verificationCode, RequestListener listener)
    {
        bindUser("EMAIL", email, verificationCode, "", listener);
    }

    public void bindGoogle(String token, String googleAccount, RequestListener listener)
    {
        bindUser("GOOGLE", "", token, googleAccount, listener);
    }

    /**
     * Binding targets outUserId from the current login. Success needs code 200 and data equal to
     * Boolean.TRUE, and then the session is updated for the bound type.
     */
    private void bindUser(final String type, final String userName, String token, final String
            googleAccount, final RequestListener requestListener)
    {
        ApiClient.getInstance().bindUser(userName, token, type, outUserId, new RequestCallback<ApiResponse>()
        {
            @Override
            public void callback(ApiResponse response)
            {
                if (response != null && response.code == 200)
                {
                    if (Boolean.TRUE.equals(response.data))
                    {
                        if (type.equals("GOOGLE"))
                        {
                            mSession.googleAccount = googleAccount;
                        }
                        else if (type.equals("EMAIL"))
                        {
                            mSession.email = userName;
                            mSession.isBindEmail = true;
                        }
                        requestListener.callback(ResultCode.Result_Success, "success");
                    }
                    else
                    {
                        // Code 200 with data that is not TRUE is reported as ERROR_BIND rather
                        // than through the server code.
                        failCallback(requestListener, ResultCode.ERROR_BIND);
                    }
                }
                else
                {
                    failCallback(requestListener, response == null ? ResultCode.Network_Error : response.code);
                }
            }
        });
    }

    public void sendEmail(String email, VerifyCodeType verifyCodeType, final RequestListener
            requestListener)
    {
        // Any verify-code type not listed here is sent with an empty type string.
        String type = "";
        if (verifyCodeType == VerifyCodeType.TYPE_ACCOUNT_REG)
        {
            type = "reg";
        }
        else if (verifyCodeType == VerifyCodeType.TYPE_UPDATE_PWD)
        {
            type = "updatePwd";
        }
        else if (verifyCodeType == VerifyCodeType.TYPE_BANG_EMAIL_CODE)
        {
            type = "bind";
        }
        ApiClient.getInstance().sendEmail(email, type, new RequestCallback<ApiResponse>()
        {
            @Override
            public void callback(ApiResponse response)
            {
                if (response == null || response.code != 200)
                {
                    failCallback(requestListener, response == null ? ResultCode.Network_Error : response.code);
                    return;
                }
                requestListener.callback(ResultCode.Result_Success, Utils.getResString(mContext, "ld_send_success_text"));
            }
        });
    }

    /**
     * On success while logged in (session, uid and token all present), the user is logged out with
     * a broadcast and gets the text asking them to log in again. Otherwise the plain success text
     * is used.
     */
    public void modifyPassword(String password, String newPassword, String verificationCode,
                               final RequestListener requestListener)
    {
        ApiClient.getInstance().modifyPassword(password, newPassword, verificationCode, new
                RequestCallback<ApiResponse>()
                {
                    @Override
                    public void callback(ApiResponse response)
                    {
                        if (response == null || !response.isSuccess())
                        {
                            failCallback(requestListener, response == null ? ResultCode.Network_Error : response.code);
                        }
                        else
                        {
                            String resString = Utils.getResString(mContext, "ld_modify_password_success_reset_login_text");
                            if (mSession == null || Utils.isEmptyString(mUid) || Utils
                                    .isEmptyString(mToken))
                            {
                                resString = Utils.getResString(mContext, "ld_modify_password_success_text");
                            }
                            else
                            {
                                // Stores autoLogin 0 before logOutLogin clears the session.
                                mSession.autoLogin = 0;
                                AccountFileSystem.getInstance().syncSaveUserData(mContext,
                                        mSession);
                                logOutLogin(true);
                            }
                            requestListener.callback(ResultCode.Result_Success, resString);
                        }
                    }
                });
    }

    /**
     * The callback gets null on any failure, including a null response, so callers cannot tell the
     * causes apart.
     */
    public void getPayConfList(final PayConfCallback callback)
    {
        ApiClient.getInstance().getPayConfList(new RequestCallback<PayConfBean>()
        {
            @Override
            public void callback(PayConfBean payConfBean)
            {
                if (payConfBean == null || !payConfBean.isSuccess())
                {
                    callback.callback(null);
                }
                else
                {
                    callback.callback(payConfBean.data);
                }
            }
        });
    }

    /**
     * Writes the current login's ids and token into the caller's PayInfo before sending it;
     * cpOrderId is filled with mUid as well.
     */
    public void createOrder(PayInfo payInfo, final PayUrlCallback callback)
    {
        payInfo.cpOrderId = mUid;
        payInfo.uid = mUid;
        payInfo.token = mToken;
        ApiClient.getInstance().createOrder(payInfo, new RequestCallback<ApiResponse<PayUrlBean>>()
        {
            @Override
            public void callback(ApiResponse<PayUrlBean> response)
            {
                if (response == null || !response.isSuccess())
                {
                    callback.fail(byCodeGetDesc(response == null ? ResultCode.Network_Error : response.code));
                }
                else
                {
                    callback.success(response.data);
                }
            }
        });
    }

    /**
     * Adds the current mUid and passes the raw response, null included, straight to the caller.
     */
    public void createCoinPayOrder(LdGamePayInfo ldGamePayInfo, RequestCallback<CoinPayCreateOrderIdBean>
            callback)
    {
        ApiClient.getInstance().createCoinPayOrder(mUid, ldGamePayInfo,
                new RequestCallback<CoinPayCreateOrderIdBean>()
                {
                    @Override
                    public void callback(CoinPayCreateOrderIdBean response)
                    {
                        callback.callback(response);
                    }
                });
    }

    /**
     * Adds mUid and passes the response on unchanged.
     */
    public void createOrder(LdGamePayInfo ldGamePayInfo, RequestCallback<CreateOrderBean> callback)
    {
        ApiClient.getInstance().createOrder(mUid, ldGamePayInfo, new RequestCallback<CreateOrderBean>()
        {
            @Override
            public void callback(CreateOrderBean response)
            {
                callback.callback(response);
            }
        });
    }

    /**
     * Adds mUid and passes the response on unchanged.
     */
    public void payOrder(PayOrderInfo payOrderInfo, RequestCallback<PayOrderBean> callback)
    {

        ApiClient.getInstance().payOrder(mUid, payOrderInfo, new RequestCallback<PayOrderBean>()
        {
            @Override
            public void callback(PayOrderBean response)
            {
                callback.callback(response);
            }
        });
    }

    /**
     * Tags a non-null response with the current mUid before handing it to the caller.
     */
    public void coinPayNotifyOrder(int keepTime, String orderId,
            int paySuc, RequestCallback<CoinPayResponseBean> callback)
    {
        ApiClient.getInstance().coinPayNotifyOrder(mUid, keepTime, orderId, paySuc, new
                RequestCallback<CoinPayResponseBean>()
                {
                    @Override
                    public void callback(CoinPayResponseBean coinPayResponseBean)
                    {
                        if (coinPayResponseBean != null)
                        {
                            coinPayResponseBean.uid = mUid;
                        }
                        callback.callback(coinPayResponseBean);
                    }
                });
    }

    /**
     * The only order call that does not send mUid; the order id alone identifies the order.
     */
    public void queryOrder(String orderId, RequestCallback<OrderStatusBean> listener)
    {
        ApiClient.getInstance().queryOrder(orderId, new RequestCallback<OrderStatusBean>()
        {
            @Override
            public void callback(OrderStatusBean response)
            {
                listener.callback(response);
            }
        });
    }

    /**
     * Pages through the user's orders; the callback gets null on any failure.
     */
    public void queryOrderRecord(int page, int limit, final RequestCallback<List<OrderBean
            .DataBean>> callback)
    {
        ApiClient.getInstance().queryOrderList(page, limit, mUid, new RequestCallback<OrderBean>()
        {
            @Override
            public void callback(OrderBean orderBean)
            {
                if (orderBean == null || !orderBean.isSuccess())
                {
                    callback.callback(null);
                }
                else
                {
                    callback.callback(orderBean.data);
                }
            }
        });
    }

    /**
     * Same paging and null-on-failure rule as queryOrderRecord, applied to the pay record list.
     */
    public void queryPayRecord(int page, int limit, final RequestCallback<List<OrderBean
            .DataBean>> callback)
    {
        ApiClient.getInstance().queryPayRecord(page, limit, mUid, new RequestCallback<OrderBean>()
        {
            @Override
            public void callback(OrderBean orderBean)
            {
                if (orderBean == null || !orderBean.isSuccess())
                {
                    callback.callback(null);
                }
                else
                {
                    callback.callback(orderBean.data);
                }
            }
        });
    }


    /**
     * Returns the cached balance without a request unless isGetData is true or the cache is 0. For
     * example, with 50 cached and isGetData false, the callback gets 50 at once. When a refresh
     * fails, the previous value is returned, which can be 0.
     */
    public void getUserWallet(boolean isGetData, final RequestCallback<Integer> callback)
    {
        if (!isGetData && mCurrentLdCoin != 0)
        {
            callback.callback(mCurrentLdCoin);
            return;
        }
        ApiClient.getInstance().getUserWallet(mUid, new RequestCallback<UserWalletResponseBean>()
        {
            @Override
            public void callback(UserWalletResponseBean response)
            {
                if (response != null && response.isSuccess())
                {
                    mCurrentLdCoin = response.data.amount;
                }
                callback.callback(mCurrentLdCoin);
            }
        });
    }

    /**
     * The callback gets null on any failure.
     */
    public void getCouponList(int type, final CouponListCallback callback)
    {
        ApiClient.getInstance().getUserCouponList(mUid, type, new RequestCallback<ApiResponse<List<CouponBean>>>()
        {
            @Override
            public void callback(ApiResponse<List<CouponBean>> response)
            {
                if (response == null || !response.isSuccess())
                {
                    callback.callback(null);
                }
                else
                {
                    callback.callback(response.data);
                }
            }
        });
    }

    /**
     * Reports the game role for the current mUid; a failure goes through byCodeGetDesc.
     */
    public void entry_game(GameRoleInfo entryGameInfo, final RequestListener listener)
    {
        ApiClient.getInstance().reportRoleInfo(entryGameInfo, mUid, new RequestCallback<ApiResponse>()
        {
            @Override
            public void callback(ApiResponse response)
            {
                if (response == null || !response.isSuccess())
                {
                    failCallback(listener, response == null ? ResultCode.Network_Error :
                            response.code);
                }
                else
                {
                    listener.callback(ResultCode.Result_Success, response.msg);
                }
            }
        });
    }

    /**
     * Returns a new InitResult on each call.
     */
    public InitResult getInitResult()
    {
        return new InitResult();
    }

    public Context getContext()
    {
        return mContext;
    }

    /**
     * Shared error path: Result_Error together with the text for the code.
     */
    private void failCallback(RequestListener listener, int code)
    {
        listener.callback(ResultCode.Result_Error, byCodeGetDesc(code));
    }

    /**
     * Maps a code to a string resource named after it. For example, code -1001 gives
     * "ld_fail_code_-1001", and the dash replacement turns that into "ld_fail_code__1001".
     * Network_Error has its own text.
     */
    public String byCodeGetDesc(int code)
    {
        if (code == ResultCode.Network_Error)
        {
            return Utils.getResString(mContext, "ld_network_anomaly_text");
        }
        String codeKey = "ld_fail_code_" + code;
        codeKey = codeKey.replace("-", "_");
        return Utils.getResString(mContext, codeKey);
    }

    public String getLoginInfo()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ldUid", mSession.ldUserId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
