/*
 * Describes one coupon record: owner, app, timestamps, status, and the conditions and amounts it
 * applies with.
 */
package com.ld.sdk.account.api.result;

public class CouponBean {

    /**
     * Three distinct int codes for coupon kinds; nothing in this class checks that couponType
     * holds one of them.
     */
    public static final int TYPE_DISCOUNT = 1;     //折扣券
    public static final int TYPE_FULL_REDUCTION = 2;  //满减券
    public static final int TYPE_RETURN_COIN = 3; //返币券

    public int id;

    public String userId;

    public int couponId;

    public String appCode;

    public String appName;

    public String createTime;

    public String updateTime;

    public int status;

    public boolean isNew;

    public String couponDesc;

    public String couponRight;

    public long minDate;

    public long maxNum;

    public long useCondition;

    public int couponType;

    public int useStatus;

    public boolean date;

    public int deductionCoin;
}
