package com.cybenia.user.view.activity;

import android.os.Bundle;

/**
 * The float menu's "switch account": the login screen opened on account login.
 */
public class SwitchAccountActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the extra is already present when the login screen's
        // creation reads its intent.
        getIntent().putExtra("type", LoginViewEnum.ACCOUNT_LOGIN_VIEW.toString());
        super.onCreate(savedInstanceState);
    }
}
