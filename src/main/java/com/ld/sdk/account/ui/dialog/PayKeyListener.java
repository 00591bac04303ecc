package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PayKeyListener implements DialogInterface.OnKeyListener {
    final PayDialog payDialog;
    PayKeyListener(PayDialog payDialog) {
        this.payDialog = payDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys go on to the pay page; every auto-repeated back event is consumed, so holding
        // back cannot close the dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        if (event.getRepeatCount() != 0)
            return true;

        // A second back press within two seconds closes the payment
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 1000 ms and 2500 ms are 1500 apart (at most 2000), so the second
            // closes; if the gap exceeds 2000 ms, the time is only recorded.
            if (System.currentTimeMillis() - payDialog.lastBackPressTime > 2000) {
                payDialog.lastBackPressTime = System.currentTimeMillis();
                return false;
            }
            payDialog.payHandler.closePay();
            payDialog.dismiss();
        }
        // Returning false on the closing press still leaves the event to default handling.
        return false;
    }
}
