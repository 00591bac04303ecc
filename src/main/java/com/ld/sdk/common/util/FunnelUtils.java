/*
 * Reports funnel events, each a step code paired with a click or display status, through the
 * shared UserAccountMgr instance, and logs the reply message.
 */
package com.ld.sdk.common.util;

import android.util.Log;

import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.account.listener.RequestListener;

public class FunnelUtils {

    public static final String CLICK = "click";
    public static final String SHOW = "display";

    /**
     * These codes are sent unchanged as stepCode. The page codes mark screens, and the button
     * codes below mark controls.
     */
    public static final int LOGIN_PAGE = 80010;
    public static final int AUTO_LOGIN_PAGE = 80011;
    public static final int AUTO_PHONE_LOGIN_PAGE = 80022;
    public static final int AUTO_SCAN_LOGIN_PAGE = 80023;

    public static final int ACCOUNT_LOGIN_BTN = 80013;
    public static final int CHARGE_ACCOUNT_LOGIN_BTN = 80014;
    public static final int PHONE_REGISTER_BTN = 80018;
    public static final int ACCOUNT_REGISTER_BTN = 80019;
    public static final int REGISTER_BTN = 80017;
    public static final int DIALOG_MSG = 80024;


    public static final int GOOGLE_LOGIN_BTN = 80015;
    public static final int INSTALL_LDQ_PAGE = 80012;
    public static final int AUTO_LOGIN_CHARGE_BTN = 80021;
    public static final int INSTALL_LDQ_BTN = 80020;



    /**
     * The result code is ignored, and only the reply message goes to the debug log.
     */
    public static void onFunnel(int stepCode,String status){
        UserAccountMgr.getInstance().onFunnel(stepCode, status, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                Log.d("onFunnel",msg);
            }
        });
    }
}
