/*
 * Reports either a pay URL bean on success or a failure message.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.PayUrlBean;

public interface PayUrlCallback {

    void success(PayUrlBean responseBeanList);

    void fail(String msg);
}
