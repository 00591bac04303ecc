/*
 * Adapts the LD SDK to the IChannel, IActivityCycle and IRoleDataAnaly contracts. Each call from
 * the game side is forwarded to LdSdkManger or its account managers, and each SDK listener result
 * goes back through the IChannelCallback stored by init. Login hands the open id and token to that
 * callback as JSON. Payment builds an LdGamePayInfo from the OrderInfo, and role login or creation
 * turns RoleData into a GameRoleInfo. init must run before login, pay or showExitView, because
 * their listeners call the stored callback.
 */
package com.cybenia.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.cybenia.common.distribute.IActivityCycle;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.distribute.IChannelCallback;
import com.cybenia.common.distribute.IRoleDataAnaly;
import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.common.distribute.resadapter.ActivityAdapter;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.listener.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelApi implements IChannel, IActivityCycle, IRoleDataAnaly {

    /**
     * Set by init and read by the init, login, pay and exit listeners; it is null until init runs.
     */
    private IChannelCallback mIChannelCallback;

    /**
     * Written with the user id of the latest successful LD login.
     */
    private String sdkUid;

    @Override
    public void init(Activity activity, IChannelCallback callback) {
        mIChannelCallback = callback;
        LdSdkManger.getInstance().init(activity, new InitCallBack() {


            @Override
            public void onSuccess() {
                FLogger.d("雷电初始化：onSuccess");
                mIChannelCallback.onInitFinished(true);
            }

            @Override
            public void onError(String msg) {
                mIChannelCallback.onInitFinished(false);
                FLogger.d("雷电初始化：onError-" + msg);
            }
        });
    }


    @Override
    public void login(Activity activity) {

        LdSdkManger.getInstance().showLoginView(activity, new LoginListener() {
            @Override
            public void onSuccess(String userId, String token, String msg) {
                FLogger.d("雷电登录信息:userId:" + userId);
                // The open id and token go under the keys that ChannelCallbackImpl.onLoginFinish
                // reads, and the SDK's msg is stored under time. The handler is null because
                // onLoginFinish does not use it.
                JSONObject userInfo = new JSONObject();
                try {
                    sdkUid = userId;
                    userInfo.put(ChannelCallbackImpl.KEY_OPEN_ID, userId);
                    userInfo.put(ChannelCallbackImpl.KEY_TOKEN, token);
                    userInfo.put("time", msg);
                    mIChannelCallback.onLoginFinish(true, userInfo, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {
                mIChannelCallback.onLoginFinish(false, null, null);
            }

            @Override
            public void onLogout() {
                // A logout reported by the login listener is forwarded unchanged.
                mIChannelCallback.onLogout();
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // Signs out in both the LD account manager and the user account manager; nothing is
        // reported to the channel callback from here.
        LdAccountMgr.getInstance().logOutLogin(false);
        UserAccountMgr.getInstance().exitLogin();
    }

    @Override
    public void pay(final Activity activity, final OrderInfo chargeInfo) {
        LdGamePayInfo ldPayInfo = new LdGamePayInfo();
        // cpUserId is the user id that ChannelCallbackImpl saves after the server login, so pay
        // relies on a completed login.
        ldPayInfo.cpUserId = AldUserData.getInstance().getUserId();
        ldPayInfo.cpOrderId = chargeInfo.getAldOrderId();
        // The product name comes from the string resource ald_product_name, whose id
        // ActivityAdapter resolves by name at run time.
        ldPayInfo.tradeName = activity.getString(ActivityAdapter.getResId("ald_product_name", "string"));
        ldPayInfo.productId = chargeInfo.getChannelProductId();
        ldPayInfo.currencyType = "USD";
        // the LD SDK takes the price in cents
        long value = Math.round(chargeInfo.getAmount() * 100);
        ldPayInfo.commodityPrice = value;
        ldPayInfo.commodityUrl = "";

        // checkError is only logged, and the charge view opens whatever it returns.
        FLogger.d("雷电支付参数checkError：" + ldPayInfo.checkError());
        LdSdkManger.getInstance().showChargeView(activity, ldPayInfo, new PayCallback() {
            @Override
            public void paySuccess(String orderId, String payWay, String msg) {
                // Success hands back the caller's own OrderInfo, while failure and cancel are both
                // reported as false with a null order.
                mIChannelCallback.onPayFinish(true, chargeInfo);
            }

            @Override
            public void payFail(String msg) {
                mIChannelCallback.onPayFinish(false, null);
            }

            @Override
            public void payCancel() {
                mIChannelCallback.onPayFinish(false, null);
            }
        });


    }

    @Override
    public boolean showExitView(Activity activity) {


        // The user's choice arrives later through onExit, which is true only when the SDK sets
        // closePage.
        LdSdkManger.getInstance().showExitView(activity, new ExitCallBack() {
            @Override
            public void onFinish(boolean closePage) {
                if (closePage) {
                    mIChannelCallback.onExit(true);
                } else {
                    mIChannelCallback.onExit(false);
                }
            }
        });

        // Returns true at once, which under IChannel's contract tells the caller that the channel
        // draws its own exit dialog.
        return true;
    }


    @Override
    public void setDebug(boolean bDebug) {


    }

    @Override
    public boolean isNeedChargeSign() {
        return false;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getPlatformVersion() {
        return null;
    }

    @Override
    public String getPlatformName() {
        // ChannelCallbackImpl.onLoginFinish compares against this exact string to pick
        // LoginMode.leidian.
        return "leidian";
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the SDK when the activity is destroyed. onResume and onPause are forwarded the
        // same way, and the other lifecycle hooks do nothing.
        LdSdkManger.getInstance().DoRelease(activity);
    }

    @Override
    public void onStart(Activity activity) {


    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        LdSdkManger.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        LdSdkManger.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void roleLevelUpdate(Activity activity, RoleData roleData) {

    }


    /**
     * Maps game RoleData onto the GameRoleInfo used by roleLogin and roleCreate. roleType and
     * partyName are set to the literal text null, and powerNum to 1000000.
     */
    public GameRoleInfo getChannelRoleInfo(RoleData data) {
        GameRoleInfo ldGameInfo = new GameRoleInfo();
        ldGameInfo.serverId = data.getServerId();
        ldGameInfo.serverName = data.getServerName();
        ldGameInfo.roleId = data.getRoleId();
        ldGameInfo.roleName = data.getRoleName();
        ldGameInfo.roleType = "null";
        ldGameInfo.level = data.getRoleLevel();
        ldGameInfo.money = data.getUserMoney();
        ldGameInfo.partyName = "null";
        // The VIP level falls back to 1 when getVipLevel is not a plain integer: "3" gives 3,
        // while "v3" or null throws and leaves 1.
        int vip = 1;
        try {
            vip = Integer.parseInt(data.getVipLevel());
        } catch (Exception e) {
        }
        ldGameInfo.vipLevel = vip;
        ldGameInfo.powerNum = 1000000;
        return ldGameInfo;
    }

    @Override
    public void roleLogin(Activity activity, RoleData roleData) {
        // Reports the role to the SDK through enterGame and ignores the outcome passed to the
        // EntryCallback.
        LdSdkManger.getInstance().enterGame(activity, getChannelRoleInfo(roleData), new EntryCallback() {
            @Override
            public void callback(boolean isSuccess, String info) {

            }
        });
    }

    @Override
    public void roleCreate(Activity activity, RoleData roleData) {
        // Role creation is reported with the same enterGame call as role login.
        LdSdkManger.getInstance().enterGame(activity, getChannelRoleInfo(roleData), new EntryCallback() {
            @Override
            public void callback(boolean isSuccess, String info) {

            }
        });
    }
}
