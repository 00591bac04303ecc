/*
 * Hands back a list of pay configuration data entries in a single call.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.PayConfBean;

import java.util.List;

public interface PayConfCallback {

    void callback(List<PayConfBean.DataBean> prodList);
}
