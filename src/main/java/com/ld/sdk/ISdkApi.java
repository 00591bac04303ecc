package com.ld.sdk;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.listener.LoginListener;

/**
 * Function：SDK外部切入接口
 */
public interface ISdkApi {
    /**
     * 初始化
     *
     * @param activity
     * @param callBack
     */
    void init(Activity activity, InitCallBack callBack);

    /**
     * 显示登陆界面
     *
     * @param activity
     * @param listener
     */
    void showLoginView(Activity activity, LoginListener listener);

    /**
     * 自动登陆
     *
     * @param activity
     * @param listener
     */
    void autoLogin(Activity activity, LoginListener listener);

    /**
     * 显示充值界面
     *
     * @param activity
     * @param payInfo
     * @param payCallback
     */
    void showChargeView(Activity activity, LdGamePayInfo payInfo, PayCallback payCallback);

    /**
     * 显示悬浮按钮
     */
    void showFloatWindow(Activity activity, boolean isInGameChannel);

    /**
     * 显示退出界面
     *
     * @param activity
     * @param exitCallBack
     */
    void showExitView(Activity activity, ExitCallBack exitCallBack);

    /**
     * 进入游戏上报等级，区服，角色信息
     *
     * @param context
     * @param roleInfo
     */
    void enterGame(Context context, GameRoleInfo roleInfo, EntryCallback callback);


    /**
     * CP中途注销
     *
     * @param activity
     */
    void DoRelease(Activity activity);

    /**
     * 获取玩家当前登陆信息
     *
     * @return
     */
    String getLoginInfo();


    /**
     * Called once the result of the phone-state permission request is available.
     */
    void onResultPhoneStatePermissions();

    /**
     * 个人中心跳转
     *
     * @param fragment
     * @param jumpWhere
     * @param jumpType
     */
    void jumpPage(Context fragment, String jumpWhere, int jumpType);
}
