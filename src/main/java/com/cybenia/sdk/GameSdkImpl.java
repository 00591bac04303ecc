/*
 * Routes a game's SDK calls to one channel implementation, held in mImpl and chosen in init: a
 * class loaded by name, or AldUserSDK when that fails. init must run before almost every other
 * method, because they call mImpl or use mActivity and mSdkCallback. Lifecycle events reach the
 * channel only if it implements IActivityCycle. Role events go to the SDK server first and then to
 * the channel if it implements IRoleDataAnaly. Payment either hands the order straight to the
 * channel or first creates an order on the server and pays with the ids it returns.
 */
package com.cybenia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.common.callback.IBack;
import com.cybenia.common.distribute.IActivityCycle;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.distribute.IRoleDataAnaly;
import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.common.distribute.resadapter.ActivityAdapter;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.AdvertSdkObserverImpl;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.DeviceUtils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.AldUserSDK;
import com.cybenia.user.ThirdLoginImpl;
import com.cybenia.user.view.activity.AccountBindActivity;
import com.cybenia.user.view.activity.AldReview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through getInstance, but the constructor is public, so an instance made with new keeps
 * its own separate channel, callbacks and wake lock.
 */
public class GameSdkImpl {
    /**
     * Receives onPayFinished(false, null) when server order creation fails and onExit(true) when
     * the channel shows no exit view.
     */
    public AldGameManger.SDKCallback mSdkCallback;
    /**
     * Stays -1 until init copies the activity's requested orientation.
     */
    public int screenOrientation = -1;
    public Activity mActivity;
    PowerManager.WakeLock mWakeLock;
    /**
     * Null until init, so login, logout, setDebuggable and the other forwarding calls throw
     * NullPointerException if they come first.
     */
    private IChannel mImpl;
    public Context mApplicationContext;
    /**
     * Set on each showPayView call and overwritten by the next one; nothing in this class reads it
     * back.
     */
    public OrderInfo mOrderInfo;
    public AldGameManger.AldPayCallback mPayCallback;

    private static class SingletonHolder {
        private static final GameSdkImpl INSTANCE = new GameSdkImpl();
    }

    public static GameSdkImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public GameSdkImpl() {
    }

    /**
     * Uses mActivity from init, not a caller-supplied activity.
     */
    public void bindAccount() {
        mActivity.startActivity(new Intent(mActivity, AccountBindActivity.class));
    }

    /**
     * Keeps the activity and callback, records the requested orientation, and takes a screen-dim
     * wake lock that onDestroy releases. Channel init is deferred until the advertising id
     * is stored.
     */
    public void init(final Activity activity, final AldGameManger.SDKCallback sdkCallback) {
        this.mActivity = activity;
        this.mSdkCallback = sdkCallback;
        this.screenOrientation = activity.getRequestedOrientation();
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The package name is used as the wake lock's tag.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, activity.getPackageName());
        mWakeLock.acquire();

        // On a repeat init this returns the channel already held rather than loading a new one.
        mImpl = getCommonInterfaceImpl();
        if (mImpl == null) {
            mImpl = AldUserSDK.getInstance();
        }
        // Reported before polling starts, so SDK_INIT is sent even if the Google id never arrives.
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, AdvertStatusEnum.SDK_INIT, null);
        final AdvertSdkObserverImpl advertSdkObserver = new AdvertSdkObserverImpl();
        // The no-argument Handler binds to the calling thread's Looper, so init must be called on
        // a thread that has one, such as the UI thread.
        final Handler handler = new Handler();
        // wait until the Google advertising id is stored before requesting init data
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(Utils.SpUtils.getStringValue(activity, DeviceUtils.GOOGLEID_KEY))) {
                    // Clears any queued copy of this runnable so the init request is sent only
                    // once.
                    handler.removeCallbacks(this);
                    ApiSpace.getInstance().getInitData(activity, new IBack() {
                        @Override
                        public void callBack() {
                            // The channel gets the game's SDKCallback only through
                            // ChannelCallbackImpl, and only after the init data callback fires.
                            mImpl.init(activity, new ChannelCallbackImpl(activity, sdkCallback, mImpl, advertSdkObserver));
                        }
                    });
                } else {
                    // Checks again every second with no limit, so an id that is never stored means
                    // the channel is never initialised.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(runnable);
    }

    public void onWindowFocusChanged(boolean hasFocus, Activity activity) {

    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    public void productDetails(AldGameManger.ProductDetailsCallback currencyInterface) {
    }

    public void login(final Activity activity) {
        mImpl.login(activity);
    }

    public void logout(final Activity activity) {
        mImpl.logout(activity);
    }

    /**
     * Runs the same channel login as login.
     */
    public void showReLoginView(Activity activity) {
        mImpl.login(activity);
    }

    public void switchAccount(Activity activity) {

    }

    /**
     * Channels that do not implement IActivityCycle get no onStop, onStart, onResume, onPause or
     * onActivityResult.
     */
    public void onStop(Activity context) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onStop(context);
        }
    }

    /**
     * The channel is destroyed first. The wake lock is released only while it is held, because
     * releasing a lock that is not held throws.
     */
    public void onDestroy(Activity context) {
        mImpl.onDestroy(context);
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    //提交评论
    public void transferToAppStore(Activity activity, ExtendCallBack callBack) {
        // Asks the Google SDK for a review and reports success at once, whatever that request
        // turns out to do. Without the Ald channel's init there is no Google SDK: the store page opens.
        if (AldUserSDK.getInstance().mThirdsSDKManager.googleSDK == null) {
            ThirdLoginImpl.getInstance().transferToAppStore(activity, callBack);
            return;
        }
        AldUserSDK.getInstance().mThirdsSDKManager.googleSDK.review(activity);
        callBack.onSuccess();
    }


    public void showPayView(final Activity activity, final OrderInfo info, final AldGameManger.AldPayCallback aldPayCallback) {
        mOrderInfo = info;
        mPayCallback = aldPayCallback;
        // The "ald" channel gets the caller's OrderInfo as it is. Any other channel first needs a
        // server order (created here with a null channel argument) whose ids are written into the
        // same OrderInfo.
        if (mImpl.getPlatformName().equals("ald")) {
            mImpl.pay(activity, info);
        } else {
            orderCreate(info, null, new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        // Code 0 means the order was created; any other code goes to the failure
                        // branch.
                        if (code == 0) {
                            String data = jsonObject.optString("data");
                            JSONObject dataJson = new JSONObject(data);
                            // A non-empty "d" inside data marks an encrypted payload, and the
                            // whole response is then decrypted to get the order fields. Example:
                            // data {"order_id":"A1",...} is read directly, while data {"d":"..."}
                            // is replaced by the decrypted text.
                            if (!TextUtils.isEmpty(dataJson.optString("d"))) {
                                data = ApiClient.getInstance().decryptResponseResult(result);
                            }
                            JSONObject orderJson = new JSONObject(data);
                            info.setAldOrderId(orderJson.optString("order_id"));
                            info.setChannelProductId(orderJson.optString("channel_product_id"));
                            // amount_pay is read as a string and parsed, so "4.99" becomes 4.99.
                            info.setAmount(Double.parseDouble(orderJson.optString("amount_pay")));
                            // Pays through mActivity from init, not the activity passed to
                            // showPayView.
                            mImpl.pay(mActivity, info);
                        } else {
                            // On failure both the game-wide callback and this payment's callback
                            // are told false, and the server message is shown as a toast.
                            Utils.ToastUtil.show(mActivity, jsonObject.optString("msg"));
                            mSdkCallback.onPayFinished(false, null);
                            aldPayCallback.payResult(false);

                        }
                    } catch (JSONException e) {
                        // A response that does not parse reaches neither callback.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void orderCreate(OrderInfo orderInfo, String channel, ApiCallBack apiCallBack) {
        // The user id comes from AldUserData at call time, so an order created before login
        // carries whatever id it holds then.
        ApiClient.getInstance().apiOrderCreate(AldUserData.getInstance().getUserId(), orderInfo, channel, apiCallBack);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setDebuggable(boolean isdebuggable) {
        // Like the other forwarding methods, this works only after init has set mImpl.
        mImpl.setDebug(isdebuggable);
    }

    public void onStart(Activity context) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onStart(context);
        }
    }

    public void onResume(Activity context) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onResume(context);
        }
    }

    public void onPause(Activity context) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onPause(context);
        }
    }

    public void showExitView(Activity context) {
        // false: the channel has no exit view of its own, so the game exits at once
        if (!mImpl.showExitView(context)) {
            mSdkCallback.onExit(true);
        }
    }

    public void headPortrait(AldGameManger.headPortraitCallback headPortraitCallback) {
    }

    /**
     * The server report is sent whatever the channel type; the channel call happens only for
     * IRoleDataAnaly channels.
     */
    public void roleLevelUp(Activity activity, RoleData roleData) {
        FLogger.d("****角色升級统计**");
        //sdk server
        ApiClient.getInstance().apiRoleLevel(AldUserData.getInstance().getUserId(), roleData);
        //channel
        if (mImpl instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) mImpl).roleLevelUpdate(activity, roleData);
        }

    }

    public void submitExtendDataRoleLogin(Activity activity, RoleData roleData) {
        FLogger.d("****角色登录统计**");
        // Only role login keeps the role in LPTempData, where it stays until the next role login
        // replaces it.
        LPTempData.getInstance().roleData = roleData;
        //sdk server
        ApiClient.getInstance().apiRoleLogin(AldUserData.getInstance().getUserId(), roleData);
        //channel
        if (mImpl instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) mImpl).roleLogin(activity, roleData);
        }

    }

    public void sendExtendDataRoleCreate(Activity activity, RoleData roleData) {
        FLogger.d("****角色创建统计**");
        //sdk server
        ApiClient.getInstance().apiRoleCreate(AldUserData.getInstance().getUserId(), roleData);
        //channel
        if (mImpl instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) mImpl).roleCreate(activity, roleData);
        }
    }

    /**
     * Only writes a log line; neither the server nor the channel is told.
     */
    public void sendExtendDataRoleLogout(Activity activity, RoleData roleData) {
        FLogger.d("****角色登出统计**");
    }

    public void launchReviewFlow(Activity activity) {
        activity.startActivity(new Intent(activity, AldReview.class));

    }

    /**
     * Intended for Application.onCreate, before init. It sets up toasts, the log switch, activity
     * tracking and the Google advertising id, then reports APPLICATION_INIT.
     */
    public void applicationOnCreate(Application context) {
        this.mApplicationContext = context;
        Utils.ToastUtil.init(context);
        String flag = Utils.ConfigUtil.readConfigFromFile(context, "SDK_LOG_SWITCH", "false");
        // Any value other than "true" in any letter case turns logging off. LPGameInitData can
        // turn it on again later.
        FLogger.setSwitch(Boolean.parseBoolean(flag));
        ActivityAdapter.getInstance().onApplicationInit(context);
        DeviceUtils.googleAdvertisingIdInit(context);
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(context, AdvertStatusEnum.APPLICATION_INIT, null);
    }

    /**
     * Loads com.cybenia.channel.ChannelApi by name through its public no-argument constructor, but
     * only while mImpl is still null. If loading fails, mImpl stays null and init falls back to
     * AldUserSDK.
     */
    public IChannel getCommonInterfaceImpl() {
        try {
            Class<IChannel> channelsdk;
            if (mImpl == null) {
                channelsdk = (Class<IChannel>) Class.forName("com.cybenia.channel.ChannelApi");
                mImpl = channelsdk.newInstance();
            }

        } catch (ClassNotFoundException e) {
            // no channel implementation bundled
        } catch (InstantiationException e) {
            // no channel implementation bundled
        } catch (IllegalAccessException e) {
            // no channel implementation bundled
        }
        return mImpl;

    }

}
