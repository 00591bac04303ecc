/*
 * Builds a WebDialog's WebView when run: UTF-8 default text encoding, JavaScript, script-opened
 * windows and DOM storage are turned on, an InlineWebViewClient built from this loader is set, the
 * url starts loading and the view is appended to the LinearLayout.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

class InlineWebViewLoader implements Runnable {
    final Context context;
    final String url;
    final LinearLayout linearLayout;
    final WebDialog dialog;
    InlineWebViewLoader(WebDialog webDialog, Context context, String url, LinearLayout linearLayout) {
        dialog = webDialog;
        this.context = context;
        this.url = url;
        this.linearLayout = linearLayout;
    }

    public void run() {
        WebView webView = new WebView(this.context);
        WebSettings s = webView.getSettings();
        s.setDefaultTextEncodingName("utf-8");
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDomStorageEnabled(true);
        webView.setWebViewClient(new InlineWebViewClient(this));
        webView.loadUrl(this.url);
        // Loading starts before the view is attached, and the view is added after any children the
        // layout already holds.
        this.linearLayout.addView(webView);
    }
}
