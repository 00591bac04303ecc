/*
 * Runs a one-second countdown on a TextView using the static VerifyCodeHelper.countdownSeconds
 * counter. Each run subtracts one and, while seconds remain, shows the sent label with the count
 * and reposts itself; at zero it resets the counter to 60 and restores the clickable get label.
 */
package com.ld.sdk;

import android.graphics.Color;
import android.widget.TextView;

import com.ld.sdk.common.util.ResIdManger;

final class CountdownRunnable implements Runnable {
    final TextView textView;

    CountdownRunnable(TextView tv) {
        this.textView = tv;
    }

    @Override
    public void run() {
        VerifyCodeHelper.countdownSeconds--;
        if (VerifyCodeHelper.countdownSeconds <= 0) {
            VerifyCodeHelper.countdownSeconds = 60;
            textView.setText(ResIdManger.getResString(textView.getContext(), "ld_get_text"));
            textView.setClickable(true);
            textView.setTextColor(Color.parseColor("#FFD521"));
        } else {
            textView.setText(ResIdManger.getResString(textView.getContext(), "ld_has_been_send_text") + " (" + VerifyCodeHelper.countdownSeconds + "s)");
            textView.postDelayed(this, 1000);
            textView.setTag(VerifyCodeHelper.countdownSeconds);
        }
    }
}
