package com.ld.sdk.account.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The hint's button: closes it and opens the store page of the app that is missing.
 */
class LoginClickListener implements View.OnClickListener {
    final InstallHintDialog dialog;
    final String packageName;

    LoginClickListener(InstallHintDialog installHintDialog, String packageName) {
        this.dialog = installHintDialog;
        this.packageName = packageName;
    }

    public void onClick(View view) {
        dialog.dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // NEW_TASK lets the start succeed even when the view's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
