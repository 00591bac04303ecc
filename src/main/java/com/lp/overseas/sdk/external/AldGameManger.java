/*
 * Singleton facade that game code uses for SDK init, login, payment, role reporting, Activity
 * lifecycle forwarding and event tracking. Most methods log through FLogger and pass the call on
 * to the SDK manager held in impl, which getInstance fills on first use. Login, logout, exit and
 * init results come back only through the SDKCallback passed to init. Payment results come back
 * only through the AldPayCallback given to the three-argument pay.
 */
package com.lp.overseas.sdk.external;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.ProductDetails;
import com.lp.overseas.sdk.external.conts.AldUserHolder;
import com.lp.overseas.sdk.external.model.RoleData;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over com.cybenia.sdk.AldGameManger. It copies this package's model types into that SDK's
 * types and forwards every call, so callers never handle com.cybenia.sdk models.
 */
public class AldGameManger {

    /**
     * getInstance sets this before handing out the instance; every forwarding method dereferences
     * it.
     */
    private com.cybenia.sdk.AldGameManger impl;

    /**
     * The constructor is private, so the only instance is SingletonHolder.INSTANCE.
     */
    private AldGameManger() {
    }

    public void init(Activity context, SDKCallback sdkCallback) {
        FLogger.d("AldGameManger init() ");
        // Wraps sdkCallback in the SDK's callback type. sdkCallback is called without a null
        // check, so it must be non-null.
        impl.init(context, new com.cybenia.sdk.AldGameManger.SDKCallback() {
            @Override
            public void onInitFinished(boolean success) {
                sdkCallback.onInitFinished(success);
            }

            @Override
            public void onLoginFinished(boolean success, AldUserData info) {
                AldUserHolder aldUserHolder = new AldUserHolder();
                // A failed login reports null user data with state code 2 and message "failed";
                // success further down uses code 0 and "success".
                if (!success) {
                    aldUserHolder.setMsg("failed");
                    aldUserHolder.setStateCode(2);
                    sdkCallback.onLoginFinished(null, aldUserHolder);
                    return;
                }
                // Copies cp user id, open type, sign, timestamp, user id and user name; other
                // fields of the SDK user are not carried over.
                com.lp.overseas.sdk.external.model.AldUserData userData = new com.lp.overseas.sdk.external.model.AldUserData();
                userData.setCp_user_id(info.getCp_user_id());
                userData.setOpenType(info.getOpenType());
                userData.setSign(info.getSign());
                userData.setTimestamp(info.getTimestamp());
                userData.setUserId(info.getUserId());
                userData.setUserName(info.getUserName());
                aldUserHolder.setMsg("success");
                aldUserHolder.setStateCode(0);
                sdkCallback.onLoginFinished(userData, aldUserHolder);
            }

            @Override
            public void onLogout() {
                sdkCallback.onLogout();
            }

            @Override
            public void onExit(boolean isSuccess) {
                sdkCallback.onExit(isSuccess);
            }

            // Pay results arriving here are not forwarded to sdkCallback.
            @Override
            public void onPayFinished(boolean success, OrderInfo orderInfo) {
            }
        });
    }

    /**
     * impl is fetched from the SDK on the first call and reused afterward; the holder class
     * supplies the single instance.
     */
    public static final AldGameManger getInstance() {
        if (SingletonHolder.INSTANCE.impl == null) {
            SingletonHolder.INSTANCE.impl = com.cybenia.sdk.AldGameManger.getInstance();
        }
        return SingletonHolder.INSTANCE;
    }

    public void login(Activity activity) {
        FLogger.d("AldGameManger login() ");
        impl.login(activity);
    }

    public void reLogin(Activity activity) {
        FLogger.d("AldGameManger reLogin() ");
        impl.reLogin(activity);
    }

    public void switchAccount(Activity activity) {
        FLogger.d("AldGameManger switchAccount() ");
        impl.switchAccount(activity);
    }

    public void logout(Activity activity) {
        FLogger.d("AldGameManger logout() ");
        impl.logout(activity);
    }

    /* state callback start */
    public void onAttachedToWindow() {
        FLogger.d("AldGameManger onAttachedToWindow() ");
        impl.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        FLogger.d("AldGameManger onDetachedFromWindow() ");
        impl.onDetachedFromWindow();
    }


    public void onStart(Activity context) {
        FLogger.d("AldGameManger onStart() ");
        impl.onStart(context);
    }

    /**
     * @deprecated Use {@link #onWindowFocusChanged(boolean, Activity)} instead.
     */
    @Deprecated
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Passes a null Activity to the SDK; the two-argument overload supplies the Activity.
        FLogger.d("AldGameManger onWindowFocusChanged() " + hasWindowFocus);
        impl.onWindowFocusChanged(hasWindowFocus, null);
    }
    public void onWindowFocusChanged(boolean hasWindowFocus, Activity mContext) {
        FLogger.d("AldGameManger onWindowFocusChanged() " + hasWindowFocus);
        impl.onWindowFocusChanged(hasWindowFocus, mContext);
    }

    public void onResume(Activity context) {
        FLogger.d("AldGameManger onResume() ");
        impl.onResume(context);
    }

    public void onPause(Activity context) {
        FLogger.d("AldGameManger onPause() ");
        impl.onPause(context);
    }

    public void onStop(Activity context) {
        FLogger.d("AldGameManger onStop() ");
        impl.onStop(context);
    }

    public void onDestroy(Activity context) {
        FLogger.d("AldGameManger onDestroy() ");
        impl.onDestroy(context);
    }
    /* state callback end */


    public void pay(Activity activity, com.lp.overseas.sdk.external.model.OrderInfo orderInfoExternal) {
        // The order's toString is logged first, so a null order fails here before anything reaches
        // the SDK.
        FLogger.d("AldGameManger pay() " + orderInfoExternal.toString());
        // Copies thirteen order fields one by one. A field added to the external model is not sent
        // until it is copied here and in the callback overload.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setServerId(orderInfoExternal.getServerId());
        orderInfo.setServerName(orderInfoExternal.getServerName());

        orderInfo.setRoleId(orderInfoExternal.getRoleId());
        orderInfo.setRoleName(orderInfoExternal.getRoleName());
        orderInfo.setRoleLevel(orderInfoExternal.getRoleLevel());
        orderInfo.setProductDesc(orderInfoExternal.getProductDesc());
        orderInfo.setProducId(orderInfoExternal.getProducId());
        orderInfo.setCallbackURL(orderInfoExternal.getCallbackURL());
        orderInfo.setCallbackInfo(orderInfoExternal.getCallbackInfo());
        orderInfo.setAmount(orderInfoExternal.getAmount());
        orderInfo.setCpOrderId(orderInfoExternal.getCpOrderId());
        orderInfo.setProductName(orderInfoExternal.getProductName());
        orderInfo.setUid(orderInfoExternal.getUid());

        impl.pay(activity, orderInfo);
    }

    /**
     * Same thirteen-field copy as the two-argument pay, but the outcome is reported through
     * aldPayCallback.
     */
    public void pay(Activity activity, com.lp.overseas.sdk.external.model.OrderInfo orderInfoExternal, AldPayCallback aldPayCallback) {
        FLogger.d("AldGameManger pay() " + orderInfoExternal.toString());
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setServerId(orderInfoExternal.getServerId());
        orderInfo.setServerName(orderInfoExternal.getServerName());

        orderInfo.setRoleId(orderInfoExternal.getRoleId());
        orderInfo.setRoleName(orderInfoExternal.getRoleName());
        orderInfo.setRoleLevel(orderInfoExternal.getRoleLevel());
        orderInfo.setProductDesc(orderInfoExternal.getProductDesc());
        orderInfo.setProducId(orderInfoExternal.getProducId());
        orderInfo.setCallbackURL(orderInfoExternal.getCallbackURL());
        orderInfo.setCallbackInfo(orderInfoExternal.getCallbackInfo());
        orderInfo.setAmount(orderInfoExternal.getAmount());
        orderInfo.setCpOrderId(orderInfoExternal.getCpOrderId());
        orderInfo.setProductName(orderInfoExternal.getProductName());
        orderInfo.setUid(orderInfoExternal.getUid());

        // Adapts the SDK's pay callback. aldPayCallback is called without a null check, so it must
        // be non-null.
        impl.pay(activity, orderInfo, new com.cybenia.sdk.AldGameManger.AldPayCallback() {
            @Override
            public void payResult(boolean isSuccess) {
                aldPayCallback.payResult(isSuccess);
            }
        });
    }

    public void exit(Activity activity) {
        FLogger.d("AldGameManger exit() ");
        impl.exit(activity);
    }

    /**
     * Reads the user id from the SDK model's shared AldUserData instance, not through impl, and
     * logs nothing.
     */
    public String getUid() {
        return AldUserData.getInstance().getUserId();
    }

    public void roleLogin(Activity context, RoleData roleDataExternal) {
        FLogger.d("AldGameManger roleLogin() ");
        // The role reports copy the same eight fields, and getUserMoney is sent as the SDK's
        // balance.
        com.cybenia.sdk.model.RoleData roleData = new com.cybenia.sdk.model.RoleData();
        roleData.setRoleId(roleDataExternal.getRoleId());
        roleData.setUid(roleDataExternal.getUid());
        roleData.setRoleName(roleDataExternal.getRoleName());
        roleData.setRoleLevel(roleDataExternal.getRoleLevel());
        roleData.setServerId(roleDataExternal.getServerId());
        roleData.setServerName(roleDataExternal.getServerName());
        roleData.setBalance(roleDataExternal.getUserMoney());
        roleData.setVipLevel(roleDataExternal.getVipLevel());
        impl.roleLogin(context, roleData);
    }

    /**
     * Same mapping as roleLogin, including money sent as balance, passed to the SDK's roleCreate.
     */
    public void roleCreate(Activity context, RoleData roleDataExternal) {
        FLogger.d("AldGameManger roleCreate() ");
        com.cybenia.sdk.model.RoleData roleData = new com.cybenia.sdk.model.RoleData();
        roleData.setRoleId(roleDataExternal.getRoleId());
        roleData.setUid(roleDataExternal.getUid());
        roleData.setRoleName(roleDataExternal.getRoleName());
        roleData.setRoleLevel(roleDataExternal.getRoleLevel());
        roleData.setServerId(roleDataExternal.getServerId());
        roleData.setServerName(roleDataExternal.getServerName());
        roleData.setBalance(roleDataExternal.getUserMoney());
        roleData.setVipLevel(roleDataExternal.getVipLevel());
        impl.roleCreate(context, roleData);
    }

    /**
     * Same eight-field mapping, passed to the SDK's roleLogout.
     */
    public void roleLogout(Activity context, RoleData roleDataExternal) {
        FLogger.d("AldGameManger roleLogout() ");
        com.cybenia.sdk.model.RoleData roleData = new com.cybenia.sdk.model.RoleData();
        roleData.setRoleId(roleDataExternal.getRoleId());
        roleData.setUid(roleDataExternal.getUid());
        roleData.setRoleName(roleDataExternal.getRoleName());
        roleData.setRoleLevel(roleDataExternal.getRoleLevel());
        roleData.setServerId(roleDataExternal.getServerId());
        roleData.setServerName(roleDataExternal.getServerName());
        roleData.setBalance(roleDataExternal.getUserMoney());
        roleData.setVipLevel(roleDataExternal.getVipLevel());
        impl.roleLogout(context, roleData);
    }

    /**
     * Same eight-field mapping, passed to the SDK's roleLevelUp.
     */
    public void roleLevelUp(Activity context, RoleData roleDataExternal) {
        FLogger.d("AldGameManger roleLevelUp() ");
        com.cybenia.sdk.model.RoleData roleData = new com.cybenia.sdk.model.RoleData();
        roleData.setRoleId(roleDataExternal.getRoleId());
        roleData.setUid(roleDataExternal.getUid());
        roleData.setRoleName(roleDataExternal.getRoleName());
        roleData.setRoleLevel(roleDataExternal.getRoleLevel());
        roleData.setServerId(roleDataExternal.getServerId());
        roleData.setServerName(roleDataExternal.getServerName());
        roleData.setBalance(roleDataExternal.getUserMoney());
        roleData.setVipLevel(roleDataExternal.getVipLevel());
        impl.roleLevelUp(context, roleData);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FLogger.d("AldGameManger onActivityResult() ");
        impl.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the other forwarders, this forwards before logging.
        impl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FLogger.d("AldGameManger onRequestPermissionsResult() ");
    }

    public void applicationOnCreate(Application context) {
        FLogger.d("AldGameManger applicationOnCreate() ");
        impl.applicationOnCreate(context);
    }

    @Deprecated
    public void trackEvent(Context context, String eventName, String params) {
        FLogger.d("AldGameManger trackEvent() ");
        // Always sends isRepeatReport as true; the four-argument overload lets the caller choose.
        impl.trackEvent(context, eventName, params, true);
    }

    public interface headPortraitCallback {
        void result(Uri uri) ;
    }

    /**
     * Wraps the caller's callback in the SDK's type; the Uri is passed through unchanged.
     */
    public void headPortrait(AldGameManger.headPortraitCallback headPortraitCallback) {
        FLogger.d("AldGameManger headPortrait() ");
        impl.headPortrait(new com.cybenia.sdk.AldGameManger.headPortraitCallback() {
            @Override
            public void result(Uri uri) {
                headPortraitCallback.result(uri);
            }
        });
    }

    public void launchReviewFlow(Activity context) {
        FLogger.d("AldGameManger launchReviewFlow() ");
        impl.launchReviewFlow(context);
    }
    public interface ProductDetailsCallback {
        void success(List<com.lp.overseas.sdk.external.model.ProductDetails> list);
        void failure(int responseCode, String msg);
    }

    public void productDetails(ProductDetailsCallback sdkCurrencyInterface) {
        // The log line uses the name getRegionalProductPriceInfo, not productDetails.
        FLogger.d("AldGameManger getRegionalProductPriceInfo() ");
        impl.productDetails(new com.cybenia.sdk.AldGameManger.ProductDetailsCallback() {
            @Override
            public void success(List<ProductDetails> list) {
                List<com.lp.overseas.sdk.external.model.ProductDetails> productDetailsList = new ArrayList<com.lp.overseas.sdk.external.model.ProductDetails>();
                // A null or empty SDK list is reported as success with an empty list, never as
                // failure.
                if (list==null || list.size()==0){
                    sdkCurrencyInterface.success(productDetailsList);
                    return;
                }
                // Copies only currency, currency code and product id, keeping SDK order; for
                // example, three SDK products yield three items in the same order.
                for (ProductDetails productDetails:list) {
                    com.lp.overseas.sdk.external.model.ProductDetails newProductDetails = new com.lp.overseas.sdk.external.model.ProductDetails();
                    newProductDetails.setCurrency(productDetails.getCurrency());
                    newProductDetails.setCurrencyCode(productDetails.getCurrencyCode());
                    newProductDetails.setProductId(productDetails.getProductId());
                    productDetailsList.add(newProductDetails);
                }
                sdkCurrencyInterface.success(productDetailsList);
            }

            @Override
            public void failure(int responseCode, String msg) {
                // Response code and message are passed on as received.
                sdkCurrencyInterface.failure(responseCode,msg);
            }
        });
    }

    /**
     * isRepeatReport is passed through unchanged to the SDK.
     */
    public void trackEvent(Context context, String eventName, String params, boolean isRepeatReport) {
        FLogger.d("AldGameManger trackEvent() isRepeatReport:" + isRepeatReport);
        impl.trackEvent(context, eventName, params, isRepeatReport);
    }

    public void bindAccount() {
        FLogger.d("AldGameManger bindAccount() ");
        impl.bindAccount();
    }

    /**
     * Implemented by callers. There is no pay method here, since pay results go through
     * AldPayCallback.
     */
    public interface SDKCallback {
        void onInitFinished(boolean success);
        void onLoginFinished(com.lp.overseas.sdk.external.model.AldUserData info, AldUserHolder aldUserHolder);
        void onLogout();
        void onExit(boolean isSuccess);
    }

    public interface AldPayCallback {
        void payResult(boolean isSuccess);
    }

    /**
     * The JVM initializes this holder once, on first access from getInstance.
     */
    private static class SingletonHolder {
        private static final AldGameManger INSTANCE = new AldGameManger();
    }
}
