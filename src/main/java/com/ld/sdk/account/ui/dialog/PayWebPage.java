package com.ld.sdk.account.ui.dialog;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView of PayDialog, loading the pay URL; non-web links go back to the dialog.
 */
class PayWebPage extends WebView {
    final PayDialog payDialog;

    PayWebPage(PayDialog payDialog, String url) {
        super(payDialog.getContext());
        this.payDialog = payDialog;
        WebSettings s = getSettings();
        s.setDefaultTextEncodingName("utf-8");
        s.setJavaScriptEnabled(true);
        // Lets the pay page's scripts open windows without a user gesture.
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDomStorageEnabled(true);
        // Clients are set before loadUrl, so the first page already goes through them.
        setWebViewClient(new PayWebViewClient(this));
        setWebChromeClient(new PayChromeClient(this));
        loadUrl(url);
    }
}
