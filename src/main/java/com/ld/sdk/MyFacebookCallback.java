package com.ld.sdk;

import com.facebook.FacebookException;

/**
 * Facebook's FacebookCallback&lt;LoginResult&gt; with the result type left open.
 */
public interface MyFacebookCallback {
    /**
     * Object, so this interface names no Facebook login result type.
     */
    void onSuccess(Object result);

    void onCancel();

    void onError(FacebookException facebookException);
}
