/*
 * A loading dialog with no title, a transparent background and a 60% dim, built from the
 * ld_loading layout looked up by name. LdDialogHelper sets its message and starts and stops its
 * frame animation.
 */
package com.ld.sdk.common.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

class MyProgressDialog extends Dialog {
    private TextView mMessage;
    private AnimationDrawable animationDrawable;

    public MyProgressDialog(Context context,float progress) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.6f);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(context).inflate(ResIdManger.getResId(context, "layout", "ld_loading"), null);
        mMessage = v.findViewById(ResIdManger.getResId(context, "id", "kkk_loading_message"));
        ImageView myProgressBar = v.findViewById(ResIdManger.getResId(context, "id", "kkk_loading_img"));
        // The cast requires kkk_loading_img to hold an AnimationDrawable, and any other drawable
        // type throws ClassCastException.
        animationDrawable = (AnimationDrawable)myProgressBar.getDrawable();
        setContentView(v);
    }

    void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * The isRunning checks mean that a second start, or a stop on a stopped animation, does
     * nothing.
     */
    void startAnimation() {
        if (animationDrawable != null) {
            if (!(animationDrawable.isRunning()))
                animationDrawable.start();
        }
    }

    void stopAnimation() {
        if (animationDrawable != null)
            if (animationDrawable.isRunning())
                animationDrawable.stop();
    }


}
