/*
 * Holds configuration values: policy, product and login links, integer flags for coupons, work and
 * pay, and a list of customer-service contacts.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

public class ConfigBean {
    public String termsOfServiceUrl;
    public String privacyPolicyUrl;
    public String productUrl;
    public int isCoupon;
    public int isWork;
    public int isPay;
    public String couponUseUrl;
    public String facebookLoginUrl;
    public String lineLoginUrl;
    public List<ContactUsBean> sdkCustomerServiceConfigVoList;


    public static class ContactUsBean {
        public String url;
        public String iconUrl;
    }

}
