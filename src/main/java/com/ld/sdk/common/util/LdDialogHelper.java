/*
 * Creates and shows SDK dialogs: an exit-tips dialog, and a progress dialog whose frame animation
 * starts on show and stops on dismiss.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ld.sdk.account.ui.dialog.ExitTipsDialog;

public class LdDialogHelper {


    /**
     * For a null or finishing activity, a dialog is built but not shown, because showing a window
     * on a finishing activity fails. Callers therefore always receive a dialog object.
     */
    private static ExitTipsDialog showTips(Activity context) {
        if (context == null || context.isFinishing()) {
            return new ExitTipsDialog(context);
        }
        ExitTipsDialog dialog = new ExitTipsDialog(context);
        dialog.show();
        return dialog;
    }

    public static ExitTipsDialog showTipsOnlyNoClose(Activity activity) {
        return showTips(activity);
    }


    public static Dialog showProgress(Context context,String message,boolean cancelable){
        MyProgressDialog mMyProgressDialog;
        mMyProgressDialog = new MyProgressDialog(context,0.8f);
        mMyProgressDialog.setMessage(message);
        mMyProgressDialog.setCancelable(cancelable);
        mMyProgressDialog.setCanceledOnTouchOutside(false);
        // Because the animation stops on dismiss, callers only need to dismiss the returned
        // Dialog.
        mMyProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMyProgressDialog.stopAnimation();
            }
        });
        mMyProgressDialog.show();
        mMyProgressDialog.startAnimation();
        return mMyProgressDialog;
    }
}
