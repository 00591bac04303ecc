/*
 * Front door for games: a singleton whose public methods mostly log a line through FLogger and
 * then forward their arguments unchanged to a GameSdkImpl bound on the first getInstance call.
 * Login, account, payment, role reporting, review and product queries all reach the implementation
 * this way. Activity lifecycle and window callbacks must be relayed by the host Activity, since
 * this class registers for nothing itself. Event tracking skips the implementation and goes
 * straight to the advert reporter singleton, and the permission result callback stops at the log
 * line. The only shared state is the single impl reference.
 */
package com.cybenia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.ProductDetails;
import com.cybenia.sdk.model.RoleData;

import java.util.List;

public class AldGameManger {

    /**
     * The holder builds the instance once; impl is filled on the first call and later calls find
     * it non-null and skip the assignment.
     */
    public static final AldGameManger getInstance() {
        // 首次获取时绑定具体实现
        if (SingletonHolder.INSTANCE.impl == null) {
            SingletonHolder.INSTANCE.impl = GameSdkImpl.getInstance();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * The constructor is private and getInstance is the only way to reach the instance, so by the
     * time any method below runs, impl has been assigned.
     */
    private GameSdkImpl impl;

    public void login(Activity mContext) {
        FLogger.d("AldGameManger login() ");
        impl.login(mContext);
    }

    /**
     * 重新登陆
     *
     * @param activity
     */
    public void reLogin(Activity activity) {
        FLogger.d("AldGameManger reLogin() ");
        impl.showReLoginView(activity);
    }

    /**
     * 切换账号
     *
     * @param mContext
     */
    public void switchAccount(Activity mContext) {
        FLogger.d("AldGameManger switchAccount() ");
        impl.switchAccount(mContext);

    }

    public void logout(Activity activity) {
        FLogger.d("AldGameManger logout() ");
        impl.logout(activity);
    }

    public String getUid() {

        return "";
    }

    public void onAttachedToWindow() {
        FLogger.d("AldGameManger onAttachedToWindow() ");
        impl.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        FLogger.d("AldGameManger onDetachedFromWindow() ");
        impl.onDetachedFromWindow();
    }

    public void onStart(Activity mContext) {
        FLogger.d("AldGameManger onStart() ");
        impl.onStart(mContext);
    }

    @Deprecated
    public void onWindowFocusChanged(boolean hasFocus) {
        FLogger.d("AldGameManger onWindowFocusChanged() " + hasFocus);
        // Passes a null Activity to the implementation; the two-argument overload below hands over
        // the current Activity instead.
        impl.onWindowFocusChanged(hasFocus, null);
    }

    public void onWindowFocusChanged(boolean hasFocus, Activity mContext) {
        FLogger.d("AldGameManger onWindowFocusChanged() " + hasFocus);
        impl.onWindowFocusChanged(hasFocus, mContext);
    }


    public void onResume(Activity context) {
        FLogger.d("AldGameManger onResume() ");
        impl.onResume(context);
    }

    public void onPause(Activity mContext) {
        FLogger.d("AldGameManger onPause() ");
        impl.onPause(mContext);
    }

    public void onStop(Activity mContext) {
        FLogger.d("AldGameManger onStop() ");
        impl.onStop(mContext);
    }

    public void onDestroy(Activity mContext) {
        FLogger.d("AldGameManger onDestroy() ");
        impl.onDestroy(mContext);
    }

    public void pay(Activity mContext, final OrderInfo orderInfo, AldPayCallback
            aldPayCallback) {
        // orderInfo.toString() runs before delegation, so a null order throws NullPointerException
        // here and never reaches the implementation.
        FLogger.d("AldGameManger pay() " + orderInfo.toString());
        impl.showPayView(mContext, orderInfo, aldPayCallback);
    }

    public void pay(Activity mContext, final OrderInfo orderInfo) {
        FLogger.d("AldGameManger pay() " + orderInfo.toString());
        // This overload supplies its own callback that only logs the boolean, so the caller gets
        // no payment result beyond that log line.
        impl.showPayView(mContext, orderInfo, new AldPayCallback() {
            @Override
            public void payResult(boolean success) {
                FLogger.d("pay result:" + success);
            }
        });
    }

    /**
     * 退出
     *
     * @param mContext
     */
    public void exit(Activity mContext) {
        FLogger.d("AldGameManger exit() ");
        impl.showExitView(mContext);
    }

    /**
     * 上传角色登陆信息
     *
     * @param mContext
     * @param roleData
     */
    public void roleLogin(Activity mContext, RoleData roleData) {
        FLogger.d("AldGameManger roleLogin() ");
        impl.submitExtendDataRoleLogin(mContext, roleData);
    }

    /**
     * 创建角色上报
     *
     * @param mContext
     * @param roleData
     */
    public void roleCreate(Activity mContext, RoleData roleData) {
        FLogger.d("AldGameManger roleCreate() ");
        impl.sendExtendDataRoleCreate(mContext, roleData);
    }

    /**
     * 角色退出游戏
     *
     * @param mContext
     * @param roleData
     */
    public void roleLogout(Activity mContext, RoleData roleData) {
        FLogger.d("AldGameManger roleLogout() ");
        impl.sendExtendDataRoleLogout(mContext, roleData);
    }

    /***
     * 提交玩家等级数据
     *
     * @param mContext
     * @param roleData
     */
    public void roleLevelUp(Activity mContext, RoleData roleData) {
        FLogger.d("AldGameManger roleLevelUp() ");
        impl.roleLevelUp(mContext, roleData);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FLogger.d("AldGameManger onActivityResult() ");
        impl.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The arguments are logged by name only and are not passed to the implementation.
        FLogger.d("AldGameManger onRequestPermissionsResult() ");
        // ActivityCompat.requestPermissions()方法的回调
    }

    /**
     * 初始化
     *
     * @param mContext
     * @param sdkCallback
     */
    public void init(Activity mContext, SDKCallback sdkCallback) {
        FLogger.d("AldGameManger init() ");
        impl.init(mContext, sdkCallback);
    }

    /**
     * 在 application onCreate 中调用
     *
     * @param mContext
     */
    public void applicationOnCreate(Application mContext) {
        FLogger.d("AldGameManger applicationOnCreate() ");
        impl.applicationOnCreate(mContext);
    }

    /**
     * Both trackEvent overloads hand the event on to the advert reporters.
     */
    @Deprecated
    public void trackEvent(Context context, String curTag, String curName) {
        FLogger.d("AldGameManger trackEvent() ");
        // Unlike the other methods, this sends the event straight to the AdvertSdkObserverApi
        // singleton rather than through impl.
        AdvertSdkObserverApi.getInstance().trackEvent(context, curTag, curName);
    }

    public void trackEvent(Context context, String curTag, String curName, boolean
            isRepeatReport) {
        FLogger.d("AldGameManger trackEvent() isRepeatReport:" + isRepeatReport);
        AdvertSdkObserverApi.getInstance().trackEvent(context, curTag, curName);
    }

    /**
     * 头像上传
     *
     * @param headPortraitCallback
     */
    public void headPortrait(headPortraitCallback headPortraitCallback) {
        FLogger.d("AldGameManger headPortrait() ");
        impl.headPortrait(headPortraitCallback);
    }

    public void bindAccount() {
        FLogger.d("AldGameManger bindAccount() ");
        impl.bindAccount();
    }

    /**
     * 应用内评论
     *
     * @param mContext
     */
    public void launchReviewFlow(Activity mContext) {
        FLogger.d("AldGameManger launchReviewFlow() ");
        impl.launchReviewFlow(mContext);

    }

    /**
     * 查询sku详情
     *
     * @param sdkCurrencyInterface
     */
    public void productDetails(ProductDetailsCallback sdkCurrencyInterface) {
        FLogger.d("AldGameManger getRegionalProductPriceInfo() ");
        impl.productDetails(sdkCurrencyInterface);
    }

    /**
     * Private so the instance in SingletonHolder stays the only one.
     */
    private AldGameManger() {
    }

    /**
     * The JVM initializes this nested class on first access to INSTANCE, which gives lazy creation
     * that is thread-safe without any locking.
     */
    private static class SingletonHolder {
        private static final AldGameManger INSTANCE = new AldGameManger();
    }

    /**
     * SDK 的回调
     */
    public interface SDKCallback {

        void onInitFinished(boolean isSuccess);

        /**
         * @param loginStatus
         * @param aldUserData
         */
        void onLoginFinished(boolean loginStatus, AldUserData aldUserData);

        /**
         * 注销登陆回调
         */
        void onLogout();

        /**
         * 支付回调
         *
         * @param payStatus
         */
        void onPayFinished(boolean payStatus, OrderInfo orderInfo);

        void onExit(boolean isGameExit);
    }

    /**
     * Handed to showPayView; the single boolean carries the whole payment outcome.
     */
    public interface AldPayCallback {
        void payResult(boolean isSuccess);

    }

    /**
     * The implementation reports either a list of product details through success, or an error
     * code and message through failure.
     */
    public interface ProductDetailsCallback {
        public void success(List<ProductDetails> productDetailsList);

        public void failure(int erroCode, String errorMsg);
    }

    /**
     * Receives the Uri produced by the head-portrait flow started from headPortrait.
     */
    public interface headPortraitCallback {
        public void result(Uri uri);
    }

}
