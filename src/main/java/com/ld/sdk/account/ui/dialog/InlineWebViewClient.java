package com.ld.sdk.account.ui.dialog;

import android.webkit.WebViewClient;

/**
 * Keeps the WebDialog's links in its own WebView.
 */
class InlineWebViewClient extends WebViewClient {
    /**
     * Owning loader, fixed at construction.
     */
    final InlineWebViewLoader loader;

    InlineWebViewClient(InlineWebViewLoader loader) {
        this.loader = loader;
    }
}
