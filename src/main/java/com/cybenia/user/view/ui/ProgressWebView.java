/*
 * A WebView that draws a thin horizontal ProgressBar as its own child. The bar fills as pages load
 * and hides at 100. onScrollChanged moves the bar to the scroll offset so it stays at the visible
 * top. An optional TextView, set through setTitle(TextView), gets each page title, cut short when
 * it is long. Downloads are handed to another app. Only the one- and two-argument constructors
 * create the bar and install the clients.
 */
package com.cybenia.user.view.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.Logger;

public class ProgressWebView extends WebView {
    private static final String TAG = "ProgressWebView";

    /**
     * Public and null when the three-argument constructor was used, so every use here checks it
     * first.
     */
    public ProgressBar progressbar;
    private TextView titleTextView;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestFocus();
        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // The bar is 6 raw pixels tall at content position 0,0. LayoutParams here resolves to
        // AbsoluteLayout's, which onScrollChanged relies on when it casts.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(progressbar);
        // These are the inner WebViewClient and WebChromeClient classes below, which hide the
        // framework names inside this class.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are opened with ACTION_VIEW on the URL; no download happens inside the
                // view, and a URL no installed app opens is dropped.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public ProgressWebView(Context context) {
        super(context);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // This constructor converts the 6-pixel height from dp, so the bar's thickness tracks
        // screen density.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.ResUtil.dpToPx(context,
                6), 0, 0));
        addView(progressbar);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This constructor adds no progress bar or clients, so progressbar stays null and
     * setProgressBarProgress and onScrollChanged leave it alone.
     */
    public ProgressWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setProgressBarVisible(boolean progerssBarState) {
        if (progressbar != null) {
            if (progerssBarState) {
                progressbar.setVisibility(View.VISIBLE);
            } else {
                progressbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends URL overrides to overrideUrlLoading and logs history updates, then keeps the default
     * behaviour.
     */
    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrlLoading(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            Logger.d(TAG, "doUpdateVisitedHistory url=" + url);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * When it can go back, the URL is loaded explicitly and true stops the WebView loading it a
     * second time; otherwise false lets the WebView load it itself.
     */
    public boolean overrideUrlLoading(WebView view, String url) {
        try {
            HitTestResult hit = view.getHitTestResult();
            // On the first page canGoBack is false, so the method returns false and the WebView
            // handles the navigation itself.
            if (view.canGoBack() && hit != null) {
                Logger.d(TAG, "shouldOverrideUrlLoading url=" + url);
                view.loadUrl(url);
                return true;
            }
            Logger.d("!view.canGoBack()");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setProgressBarProgress(newProgress);
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title comes from view.getTitle() rather than the title argument, then goes
            // through setTitle(String).
            setTitle(view.getTitle());
        }
    }

    public void setProgressBarProgress(int newProgress) {
        Logger.d(" onProgressChanged  + newProgress" + newProgress);
        if (progressbar == null) {
            return;
        }
        // For example, 40 shows the bar filled to 40 and 100 hides it. The next load reports a
        // lower value, which makes the bar visible again.
        if (newProgress == 100) {
            progressbar.setVisibility(GONE);
        } else {
            if (progressbar.getVisibility() == GONE)
                progressbar.setVisibility(VISIBLE);
            progressbar.setProgress(newProgress);
        }
    }

    /**
     * Nothing happens without a bound TextView or with a null or empty title. A 14-character title
     * becomes its first 10 characters plus "...", 13 characters in all.
     */
    public void setTitle(String webviewTitle) {
        Logger.d("webview title:" + webviewTitle);
        if (titleTextView != null && !TextUtils.isEmpty(webviewTitle)) {
            if (webviewTitle.length() > 10) {
                webviewTitle = webviewTitle.substring(0, 10);
                webviewTitle += "...";

            }
            titleTextView.setText(webviewTitle);

        }
    }

    /**
     * This overload only binds the target view that setTitle(String) writes to. Passing null turns
     * title display off.
     */
    public void setTitle(TextView mtitleTextView) {
        this.titleTextView = mtitleTextView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        if (progressbar != null) {
            LayoutParams lp = (LayoutParams) progressbar
                    .getLayoutParams();
            // Child views of a WebView scroll with its content, so the bar's x and y are set to
            // the scroll offsets to keep it at the visible top-left. For example, scrolling to
            // t=500 places it at content y=500.
            lp.x = l;
            lp.y = t;
            progressbar.setLayoutParams(lp);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
