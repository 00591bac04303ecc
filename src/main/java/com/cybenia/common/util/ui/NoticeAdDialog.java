/*
 * Dialog that shows a network-loaded ad image with a close button, on a transparent window without
 * a title. Tapping close only dismisses the dialog. Tapping the image dismisses it and then opens
 * the link of the init notice kept by ApiSpace, either outside the app or in the SDK's web view
 * activity. DialogHelper creates it and shows it.
 */
package com.cybenia.common.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cybenia.api.ApiClient;
import com.cybenia.common.util.Utils;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.user.view.activity.WebviewPageActivity;

class NoticeAdDialog extends Dialog {

    public NoticeAdDialog(final Context context, String imageUrl, final String jumpUrl, String adTitle) {
        super(context);
        getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Called before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(
                Utils.ResUtil.getResId(context, "layout", "gowan_notice_ad"), null);
        ImageView closeImageView = view
                .findViewById(Utils.ResUtil.getResId(context, "id", "gowan_notice_ad_close"));
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard keeps a second tap from dismissing the dialog again.
                if (NoticeAdDialog.this.isShowing()) {
                    NoticeAdDialog.this.dismiss();
                }
            }
        });
        ImageView adImageView = view.findViewById(Utils.ResUtil.getResId(
                context, "id", "gowan_notice_ad_img"));
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoticeAdDialog.this.isShowing()) {
                    NoticeAdDialog.this.dismiss();
                }

                // The link type and URL come from ApiSpace's init result at tap time, not from the
                // constructor arguments. Type "1" opens the URL with ACTION_VIEW so the system
                // picks a handler; any other value, null included, loads it in
                // WebviewPageActivity.
                if ("1".equals(ApiSpace.getInstance().initResult.getInitNotice().getUrlType())) {
                    Uri uri = Uri.parse(ApiSpace.getInstance().initResult.getInitNotice().getUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                } else {
                    Intent it = new Intent(context, WebviewPageActivity.class);
                    it.putExtra("webview_url", ApiSpace.getInstance().initResult.getInitNotice().getUrl());
                    it.putExtra("flag", 1);
                    context.startActivity(it);
                }
            }
        });
        // Any exception from the image load call is printed and swallowed, so the dialog is still
        // built and can be shown.
        try {
            ApiClient.getInstance().getNetBitmap(imageUrl, adImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(view);
    }
}
