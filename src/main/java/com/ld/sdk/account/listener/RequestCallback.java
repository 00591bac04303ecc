package com.ld.sdk.account.listener;

/**
 * Result of one server call: the parsed reply, or null when no reply came.
 */
public interface RequestCallback<T> {

    /**
     * Implementations must accept null; CouponPayResultCallback checks for it before reading
     * fields.
     */
    void callback(T t);
}
