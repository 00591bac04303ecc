/*
 * Toast and countdown helpers for sending a verification code: startCountdown greys out and
 * disables the send button, shows the sent text with the seconds left, and schedules a
 * CountdownRunnable one second later. countdownSeconds is static, so every countdown shares one
 * counter.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.ld.sdk.account.ResultCode;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResIdManger;

public class VerifyCodeHelper {
    static int countdownSeconds = 60;

    public static void showToast(Context context, String message) {
        if (message != null) {
            LdToastUitl.ToastMessage(context, message);
        }
    }

    public static void showToastAndStartCountdown(Context context, String message, TextView textView) {
        showToast(context, message);
        startCountdown(textView);
    }

    public static void resetCountdown() {
        // Sets the shared counter to zero without touching the button's text or enabled state.
        countdownSeconds = 0;
    }

    public static void startCountdown(TextView textView) {
        countdownSeconds = 60;
        textView.setTextColor(Color.parseColor("#a9aba9"));
        textView.setClickable(false);
        textView.setText(ResIdManger.getResString(textView.getContext(), "ld_has_been_send_text") + " (" + countdownSeconds + "s)");
        textView.postDelayed(new CountdownRunnable(textView), 1000);
    }

    /**
     * Shows the message if it is non-null and returns true only for the success code.
     */
    public static boolean showResultToast(Activity activity, int code, String message) {
        showToast(activity, message);
        return code == ResultCode.Result_Success;
    }
}
