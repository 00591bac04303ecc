/*
 * Creates an order for a chosen pay type and reports through an ApiCallBack.
 */
package com.cybenia.common.distribute;

import com.cybenia.api.ApiCallBack;
import com.cybenia.sdk.model.OrderInfo;

public interface IOrderCreateDelay {
    void orderCreateWithPayType(OrderInfo orderInfo, String payType, ApiCallBack apiCallBack);
}
