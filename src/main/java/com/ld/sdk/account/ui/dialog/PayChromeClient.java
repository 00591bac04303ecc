/*
 * WebChromeClient for the pay page that holds its PayWebPage. The alert override defers fully to
 * the default handling, so JavaScript alerts behave as in a plain WebChromeClient.
 */
package com.ld.sdk.account.ui.dialog;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayChromeClient extends WebChromeClient {
    final PayWebPage payWebPage;
    PayChromeClient(PayWebPage payWebPage) {
        this.payWebPage = payWebPage;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
