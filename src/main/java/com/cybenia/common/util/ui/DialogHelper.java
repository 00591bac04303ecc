/*
 * Static helpers that build and show the SDK's dialogs. The public tips methods differ only in
 * which of TipsDialog's close and cancel controls they enable. They all go through the private
 * showTips, which fills in the texts and shows the dialog. The other methods build a progress
 * dialog, a bare full-screen dialog and a notice ad dialog from this package.
 */
package com.cybenia.common.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cybenia.common.util.Utils;
import com.cybenia.user.view.ui.dialog.TipsDialog;

/*******************************************************************************
 * 用来在窗口上方显示Dialog的类
 ********************************************************************************/

public class DialogHelper {

    /**
     * act is given to the constructor before the check. If act is null or finishing, the returned
     * dialog is left unshown and without its texts.
     */
    private static TipsDialog showTips(Activity act, boolean showClose, boolean showCancel, String title, String content, String action, String cancel) {
        TipsDialog dialog = new TipsDialog(act, showClose, showCancel);
        if (act != null && !act.isFinishing()) {
            dialog.setTitleText(title);
            dialog.setContentText(content);
            dialog.setActionText(action);
            dialog.setCancelText(cancel);
            dialog.show();
        }

        return dialog;
    }

    /**
     * Passes showClose false and showCancel true to TipsDialog.
     */
    public static TipsDialog showTipsOnlyNoClose(Activity act, String title, String content,
                                                 String action, String cancel) {
        return DialogHelper.showTips(act, false, true, title,
                content, action, cancel);
    }

    /**
     * Same flags as show below: close enabled, cancel disabled, with an empty cancel text.
     */
    public static TipsDialog showTipsOnlyNoCancel(Activity act, String title, String content,
                                                 String action) {
        return DialogHelper.showTips(act, true, false, title,
                content, action, "");
    }

    public static TipsDialog show(Activity act, String title, String content,
                                                  String action) {
        return DialogHelper.showTips(act, true, false, title,
                content, action, "");
    }

    /**
     * Disables both close and cancel; the cancel text is empty.
     */
    public static TipsDialog showTipsNoCloseAndNoCancel(Activity act, String title, String content, String action) {
        return DialogHelper.showTips(act, false, false, title,
                content, action, "");
    }

    /**
     * Enables both close and cancel.
     */
    public static TipsDialog showTips(Activity act, String title, String content,
                                      String action, String cancel) {
        return DialogHelper.showTips(act, true, true, title,
                content, action, cancel);
    }

    /**
     * outCancel decides whether the back key can cancel the dialog; a touch outside never does.
     * The dismiss listener stops the loading animation so it does not keep running after the
     * dialog closes.
     */
    public static Dialog showProgress(Context context, String content, boolean outCancel) {
        final MyProgressDialog progressDialog = new MyProgressDialog(context);
        progressDialog.setMessage(content);
        progressDialog.setCancelable(outCancel);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressDialog.stopAnimation();
            }
        });
        progressDialog.show();
        progressDialog.startAnimation();
        return progressDialog;
    }

    //没有bg的弹窗，不自动显示
    public static Dialog showTranslucentBackground(Activity context) {
        // The style is looked up by name at run time; the caller must show this dialog itself.
        return new Dialog(context, Utils.ResUtil.getResId(context, "style", "ald_Fullscreen_theme_dialog"));
    }

    /**
     * Back can cancel it but a touch outside cannot; it is shown at once and returned for later
     * dismissal.
     */
    public static Dialog showNoticeAdDialog(Context context, String imageUrl, String jumpUrl, String adTitle) {
        final NoticeAdDialog noticeAdDialog = new NoticeAdDialog(context, imageUrl, jumpUrl, adTitle);
        noticeAdDialog.setCancelable(true);
        noticeAdDialog.setCanceledOnTouchOutside(false);
        noticeAdDialog.show();
        return noticeAdDialog;
    }

}
