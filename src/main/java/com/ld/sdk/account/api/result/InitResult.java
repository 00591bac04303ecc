package com.ld.sdk.account.api.result;

/**
 * App update and feedback info shown by the update view.
 */
public class InitResult {
    public String appupdatecontent;
    /**
     * The address the update is fetched from; appupdatecontent holds the text shown with it.
     */
    public String appdownloadurl;
    public String feedbackUrl;
}
