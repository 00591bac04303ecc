/*
 * Dialog that tells the user a sign-in app is not installed, with a login button and a close icon.
 * Constructing it builds the view from named resources, sets the app name into the message, wires
 * both buttons and shows it at once.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResIdManger;

public class InstallHintDialog extends Dialog {
    public InstallHintDialog(Context context, String packageName) {
        super(context, ResIdManger.getResId(context, "style", "KKKDialog"));
        View contentView = ResIdManger.getResLayout(context, "ld_install_hint_dialog_layout", null);

        TextView contentTv = (TextView) ResIdManger.getResViewId(context, "hint_content_tv", contentView);

        // Only the exact Line package name gives "Line"; any other package name, including a typo,
        // shows "Facebook".
        String appName = packageName.equals("jp.naver.line.android") ? "Line" : "Facebook";

        String text = ResIdManger.getResString(context, "ld_app_no_install_text");
        // The resource string is used as a format, so it must hold one placeholder for the app
        // name.
        contentTv.setText(String.format(text, appName));

        View loginBtn = ResIdManger.getResViewId(context, "login_account_login", contentView);
        loginBtn.setOnClickListener(new LoginClickListener(this, packageName));

        View closeIv = ResIdManger.getResViewId(context, "dialog_close", contentView);
        closeIv.setOnClickListener(new DismissClickListener(this));

        setContentView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // show() is called from the constructor, so callers must not call it again and must
        // construct the dialog with a context that can display windows.
        show();
    }
}
