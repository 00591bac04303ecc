/*
 * A vertical LinearLayout holding a single ProgressWebView with JavaScript on, zoom off and form
 * and password saving on. The web view takes all the vertical space left in the layout. Titles and
 * URLs are passed through to it. The file-chooser result codes and upload callbacks are public
 * fields that no code here reads.
 */
package com.cybenia.user.view.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebViewPage extends LinearLayout{
    public ProgressWebView webView;
    TextView titleTextView;

    @SuppressWarnings("unused")
	private Activity activity;

    public WebViewPage(Context context) {
        super(context);
        initUI(context);
    }

    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void initUI(Context context) {
        setOrientation(VERTICAL);
        // The one-argument constructor is used, so the progress bar and both clients are
        // installed.
        webView = new ProgressWebView(context);

        webView.requestFocus(View.FOCUS_DOWN);
        //允许显示滚动条
        webView.setVerticalScrollBarEnabled(true);
        //设置禁止缩放
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        //提示保存密码
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        //字符编码设置
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Height WRAP_CONTENT with weight 1 makes the web view take up whatever height the layout
        // has left.
        params.weight = 1;
        this.addView(webView, params);
    }

    /**
     * Forwarding to the web view means titles of pages it loads appear here, cut to 10 characters
     * plus "..." when longer.
     */
    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
        webView.setTitle(titleTextView);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);

    }


}
