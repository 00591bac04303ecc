/*
 * Builds the login WebView when run, with UTF-8 encoding, JavaScript, script-opened windows and
 * DOM storage on, exposes a JsInterface of the dialog to page scripts, then loads the url and adds
 * the view to the frame.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

class WebViewLoader implements Runnable {
    final Context context;
    final String url;
    final FrameLayout frameLayout;
    final WebLoginDialog dialog;
    WebViewLoader(WebLoginDialog webLoginDialog, Context context, String url, FrameLayout frameLayout) {
        dialog = webLoginDialog;
        this.context = context;
        this.url = url;
        this.frameLayout = frameLayout;
    }

    public void run() {
        WebView webView = new WebView(this.context);
        WebSettings s = webView.getSettings();
        s.setDefaultTextEncodingName("utf-8");
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDomStorageEnabled(true);
        // Page scripts reach this object under the global name androidSdk; adding it before
        // loadUrl makes it present on the first page loaded.
        webView.addJavascriptInterface(dialog.new JsInterface(), "androidSdk");
        webView.setWebViewClient(new LoginWebViewClient(this));
        webView.loadUrl(this.url);
        this.frameLayout.addView(webView);
    }
}
