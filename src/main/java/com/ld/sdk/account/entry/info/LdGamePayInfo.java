/*
 * Carries a game purchase request, with the price in fen.
 */
package com.ld.sdk.account.entry.info;

import android.text.TextUtils;

public class LdGamePayInfo {
    public String cpOrderId;  //cp订单id
    public String cpUserId;   //cp用户id
    public String tradeName;  //物品名
    public String currencyType; //货币类型
    public long commodityPrice;   //物品价格（分）
    public String ldUserId; //乐电用户id
    public String commodityUrl; //产品url
    public String productId; //产品id

    /**
     * True when any of the four text fields is null or empty or the price is zero; productId,
     * ldUserId and commodityUrl are not checked, and a negative price passes.
     */
    public boolean checkError(){
        return TextUtils.isEmpty(cpOrderId)||
        TextUtils.isEmpty(cpUserId)||
        TextUtils.isEmpty(tradeName)||
        TextUtils.isEmpty(currencyType)||
        commodityPrice == 0;
    }
}
