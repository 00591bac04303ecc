/*
 * Shows the user agreement as a web page. The constructor schedules inflation of a WebView layout
 * on the given handler 20 ms later, then loads a fixed page into it, so the view is empty until
 * that delayed task runs.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.ld.sdk.common.util.ResIdManger;

/*
 * 用户协议
 * */
public class UserAgreementView extends BaseAccountView {

    public UserAgreementView(Activity activity, Handler handler) {
        super(activity);
        init(activity, handler);
    }

    /**
     * The handler must be running for the page to appear; nothing is inflated before the 20 ms
     * delay elapses.
     */
    private void init(final Activity activity, Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUrl(activity);
            }
        }, 20);
    }

    /**
     * Inflates into this view on each call, so calling it again adds another copy of the layout.
     */
    public void setUrl(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ResIdManger.getResId(activity, "layout", "ld_webview_layout"), this);
        WebView content = (WebView) ResIdManger.getResViewId(activity, "account_content_agreement", view);
        content.loadUrl("https://res.example/html/xieYiSDK.html");
    }

    @Override
    public String getTitle() {
        // Returns literal display text rather than a resource key.
        return "用户协议";
    }

    @Override
    public boolean isNeedBack() {
        return true;
    }

    @Override
    public void resetView() {
    }
}
