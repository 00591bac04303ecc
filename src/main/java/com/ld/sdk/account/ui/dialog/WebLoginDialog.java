/*
 * Full-screen dialog that loads a login page in a WebView and shows itself as soon as it is
 * constructed. The WebView is built later by a posted WebViewLoader that adds it to the frame, and
 * the back key goes to WebLoginBackKeyListener, which reads loginCallback.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ld.sdk.account.api.ThirdPartyLoginCallback;
import com.ld.sdk.common.util.ResIdManger;

public class WebLoginDialog extends Dialog {
    /**
     * May be null; the back listener checks it before calling.
     */
    final ThirdPartyLoginCallback loginCallback;
    public WebLoginDialog(final Context context, final String url, final ThirdPartyLoginCallback loginCallback) {
        super(context, ResIdManger.getResId(context, "style", "KKKDialog"));
        this.loginCallback = loginCallback;
        FrameLayout contentView = new FrameLayout(context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 加载webview
        contentView.postDelayed(new WebViewLoader(this, context, url, contentView), 100L);
        setOnKeyListener(new WebLoginBackKeyListener(this));
        setContentView(contentView);
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Constructing the dialog displays it, so callers need not call show().
        show();
    }

    public class JsInterface {
    }
}
