/*
 * Builds a small floating view from the ald_float_view layout and controls its two red indicator
 * dots. The constructor inflates the layout and looks up both dots, so it must run before any
 * other call. displayRedDot then turns the requested dots on and records each dot it shows in
 * shared preferences.
 */
package com.cybenia.user.view.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cybenia.common.util.Utils;
import com.cybenia.common.util.Utils.ResUtil;
import com.cybenia.common.util.futils.Logger;

public class FloatView {
    private Context mContext;
    public View contentView;

    private boolean packageDotShowed;
    private ImageView packageDot;
    private boolean tweetDotShowed;
    private ImageView tweetDot;
    private LinearLayout containerLayout;

    /**
     * Inflates with a null parent, so contentView stays detached until a caller adds it to a
     * window or container.
     */
    public FloatView(Activity context) {


    mContext = context;

    contentView = LayoutInflater.from(context).inflate(ResUtil.getResId(context,"layout","ald_float_view"), null);
    tweetDot = contentView.findViewById(ResUtil.getResId(context,"id","ald_float_tweet_dot"));
    packageDot = contentView.findViewById(ResUtil.getResId(context,"id","ald_float_package_dot"));

          }

    public void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    /**
     * Only ever turns dots on: a false flag leaves that dot as it was, and nothing here hides a
     * dot again. A dot whose view lookup returned null is skipped, including its preference write.
     */
    public void displayRedDot(boolean showTweetDot, boolean showPackageDot) {
        Logger.d("display red dot , showTweetDot:" + showTweetDot  + ",showPackageDot:" + showPackageDot);
        if (showTweetDot && tweetDot != null) {
            tweetDotShowed = true;
            tweetDot.setVisibility(View.VISIBLE);
            Utils.SpUtils.setBooleanValue(mContext, "tweet_show", true);
        }
        if (showPackageDot && packageDot != null) {
            packageDotShowed = true;
            packageDot.setVisibility(View.VISIBLE);
            Utils.SpUtils.setBooleanValue(mContext, "package_show", true);
        }

    }
}
