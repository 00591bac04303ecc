/*
 * Full-screen loading dialog with a transparent window dimmed to 0.8, a message line and an
 * animated image. DialogHelper sets its text and starts the animation after showing it, then stops
 * the animation on dismiss.
 */
package com.cybenia.common.util.ui;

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

import com.cybenia.common.util.Utils;

class MyProgressDialog extends Dialog {

    private AnimationDrawable animationDrawable;
    private TextView mMessage;
    public MyProgressDialog(Context context) {
        super(context, Utils.ResUtil.getResId(context, "style", "ald_Fullscreen_theme_dialog"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.8f);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = LayoutInflater.from(context).inflate(Utils.ResUtil.getResId(context, "layout", "ald_loading"), null);
        mMessage = v.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_loading_message")) ;
        ImageView loadImage = v.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_loading_img"));
        // The image's drawable must be an AnimationDrawable; any other type makes this cast throw.
        animationDrawable = (AnimationDrawable) loadImage.getDrawable();
        setContentView(v);
    }

    void setMessage(final String s) {
        mMessage.setText(s);
    }

    void startAnimation() {
        // The isRunning guards make repeated start or stop calls harmless.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
