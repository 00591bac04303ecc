package com.ld.sdk.account.ui.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient {
    final PayWebPage payWebPage;
    PayWebViewClient(PayWebPage payWebPage) {
        this.payWebPage = payWebPage;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Non-web schemes are handed to an external activity instead of the WebView
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            payWebPage.payDialog.doStartActivity(url);
            return true;
        }
        return false;
    }
}
