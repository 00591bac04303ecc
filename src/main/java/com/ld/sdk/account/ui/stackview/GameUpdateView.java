/*
 * Shows a forced game-update prompt whose download button label works as its state. Clicking the
 * update label starts a download through UpdateDownloader and swaps the description and button for
 * a progress area. The listener fills in progress, then relabels the button to install, retry or
 * contact support. The click handler reads that label to choose its next action.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.UpdateDownloader;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

public class GameUpdateView extends BaseStackView {

    Context mContext;

    ProgressBar progressbar;
    Button download_btn;
    TextView progress_text;
    View progress_layout;
    /**
     * Set only when a download completes with a non-null path; the install branch passes it to
     * LdUtils.installApk.
     */
    String mDownloadPath;
    /**
     * Counts every error callback for this view's life, across retries, and picks between the
     * retry and support states.
     */
    int errorCount;

    public GameUpdateView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_app_update_layout");
        initView(activity, listener);
    }

    private void initView(Activity activity, View.OnClickListener listener) {
        mContext = activity;
        final InitResult initResult = LdAccountMgr.getInstance().getInitResult();
        final TextView updateDescTv = (TextView) ResIdManger.getResViewId(mContext, "update_desc_text", contentView);

        // Falls back to a fixed notice when the init result carries no update text.
        updateDescTv.setText(initResult.appupdatecontent == null ? "" +
                "发现重大版本更新，请进行更新" : initResult.appupdatecontent);
        download_btn = (Button) ResIdManger.getResViewId(mContext, "download_btn", contentView);
        progress_layout = ResIdManger.getResViewId(mContext, "progress_layout", contentView);
        progressbar = (ProgressBar) ResIdManger.getResViewId(mContext, "progressbar", contentView);
        progress_text = (TextView) ResIdManger.getResViewId(mContext, "progress_text", contentView);
        download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btn_text = download_btn.getText().toString();
                // Exact match on the install label is tested first. The retry label contains the
                // update word, so retry clicks take the download branch and are reset to the plain
                // update label.
                if (btn_text.equals("安装")) {
                    LdUtils.installApk(mContext, mDownloadPath);
                } else if (btn_text.contains("更新")) {
                    download_btn.setText("更新");
                    UpdateDownloader.getInstance().startDownload(activity, initResult.appdownloadurl, updateDownloadListener);
                    updateDescTv.setVisibility(View.GONE);
                    // INVISIBLE keeps the button's space in the layout; the listener makes it
                    // visible again on completion or error.
                    download_btn.setVisibility(View.INVISIBLE);
                    progress_layout.setVisibility(View.VISIBLE);
                } else if (btn_text.contains("联系客服")) {
                    //去网页后台
                    if (initResult.feedbackUrl != null) {
                        // A null feedback URL falls back to a fixed web address.
                        LdUtils.intentBrowser(mContext, LdUtils.INTENT_WEB, initResult.feedbackUrl);
                    } else {
                        LdUtils.intentBrowser(mContext, LdUtils.INTENT_WEB, "https://www.vendor.example/");
                    }
                }
            }
        });
    }

    UpdateDownloadListener updateDownloadListener = new UpdateDownloadListener() {
        @Override
        public void complete(String path) {
            download_btn.setVisibility(View.VISIBLE);
            download_btn.setText("安装");
            // A null path counts as a failed download. The retry label it sets sends the next
            // click back into the download branch.
            if (path != null) {
                mDownloadPath = path;
                //下载完成开始安装
                LdUtils.installApk(mContext, mDownloadPath);
            } else {
                LdToastUitl.ToastMessage(mContext, "安装出错");
                download_btn.setText("重新更新");
            }
        }

        @Override
        public void error() {
            errorCount++;
            download_btn.setVisibility(View.VISIBLE);
            // Errors one to four offer a retry. For example, the fifth error switches the button
            // to the contact-support action.
            if (errorCount <= 4) {
                progress_text.setText("下载出错");
                download_btn.setText("重新更新");
            } else {
                progress_text.setText("更新失败，请联系客服");
                download_btn.setText("联系客服");
            }
        }

        @Override
        public void progress(int progress) {
            progressbar.setProgress(progress);
            // Shows the raw value with a percent sign, so 42 reads "42%".
            progress_text.setText(progress + "%");
        }
    };
}
