package com.cybenia.user.view.activity;

/**
 * The pay pages' web screen: the page comes in the "url" extra ("ald_pay" marks a pay page).
 */
public class WebViewActivity extends WebviewPageActivity {

    @Override
    protected String pageUrl() {
        // Null when the extra is missing. The base screen loads whatever this returns.
        return getIntent().getStringExtra("url");
    }
}
