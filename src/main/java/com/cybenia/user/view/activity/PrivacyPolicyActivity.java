package com.cybenia.user.view.activity;

import com.cybenia.user.AldUserInitData;

/**
 * The privacy policy page: the privacy address of the init data.
 */
public class PrivacyPolicyActivity extends WebviewPageActivity {

    @Override
    protected String pageUrl() {
        // Overrides the extras lookup of the base page, so no url extra can change this address.
        return AldUserInitData.getInstance().initResult.getSecretUrl();
    }
}
