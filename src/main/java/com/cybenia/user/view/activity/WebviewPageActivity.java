package com.cybenia.user.view.activity;

import android.os.Bundle;

import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.view.ui.WebViewPage;

/**
 * Shows one web page (help, agreement, privacy, notice link) in a WebViewPage.
 * Extras: "webview_url" the page; "CUSTOMER_SERVICE_URL"="1" opens the customer-service (help)
 * address of the init data instead.
 */
public class WebviewPageActivity extends BaseActivity {

    protected WebViewPage webViewPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewPage = new WebViewPage(this);
        webViewPage.setActivity(this);
        setContentView(webViewPage);
        // pageUrl is the hook subclasses override. The address is loaded only after the page view
        // is the content.
        webViewPage.loadUrl(pageUrl());
    }

    protected String pageUrl() {
        // Checked first: with the flag set to "1", any webview_url extra is ignored.
        if ("1".equals(getIntent().getStringExtra("CUSTOMER_SERVICE_URL"))) {
            return AldUserInitData.getInstance().initResult.getHelpUrl();
        }
        return getIntent().getStringExtra("webview_url");
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, and closes the screen only when there is nothing to
        // go back to.
        if (webViewPage.webView.canGoBack()) {
            webViewPage.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int setOrientation() {
        // Takes the orientation held by GameSdkImpl, so the page matches the game.
        return GameSdkImpl.getInstance().screenOrientation;
    }
}
