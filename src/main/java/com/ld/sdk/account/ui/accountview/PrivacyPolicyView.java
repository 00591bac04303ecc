/*
 * Shows a web page in a WebView for the privacy policy view. The layout is not built in the
 * constructor; inflation and loading are posted to the given Handler 20 ms later, so the view is
 * empty until then.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.ld.sdk.common.util.ResIdManger;

/**
 * 隐私政策
 */
public class PrivacyPolicyView extends BaseAccountView {
    public PrivacyPolicyView(Activity context, Handler mUIHandler) {
        super(context);
        init(context, mUIHandler);
    }


    private void init(final Activity activity, Handler mUIHandler) {
        // Delay is in milliseconds; the Runnable runs on whatever thread the given Handler's
        // looper belongs to.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUrl(activity);
            }
        }, 20);

    }


    public void setUrl(Activity activity) {
        // The layout is inflated into this view, and the WebView inside it is found by resource
        // name.
        final View inflate = LayoutInflater.from(activity).inflate(ResIdManger.getResId(activity, "layout",
                "ld_webview_layout"), this);
        WebView wdAgreement = ResIdManger.getResViewId(activity, "account_content_agreement", inflate);
        wdAgreement.loadUrl("https://www.sdk-host.example/privacy.html");
    }

    @Override
    public String getTitle() {
        // Returns literal display text rather than a resource name.
        return "隐私政策";
    }

    @Override
    public boolean isNeedBack() {
        return true;
    }

    @Override
    public void resetView() {

    }


}
