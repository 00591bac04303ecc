package com.ld.sdk.account.ui.dialog;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the web login page: the page that carries the login's token (and uid) in its query ends
 * the login, reported to the dialog's callback.
 */
class LoginWebViewClient extends WebViewClient {
    final WebViewLoader loader;

    LoginWebViewClient(WebViewLoader webViewLoader) {
        loader = webViewLoader;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: have no query and getQueryParameter throws on them, so they
        // count as having no token.
        String token = uri.isHierarchical() ? uri.getQueryParameter("token") : null;
        // Without a non-empty token, the WebView loads the page itself.
        if (token == null || token.isEmpty()) {
            return false;
        }
        WebLoginDialog dialog = loader.dialog;
        if (dialog.loginCallback != null) {
            // uid is null when the query lacks it.
            dialog.loginCallback.callback(true, uri.getQueryParameter("uid"), token);
        }
        dialog.dismiss();
        // Returning true keeps the WebView from loading the token page after the dialog closes.
        return true;
    }
}
