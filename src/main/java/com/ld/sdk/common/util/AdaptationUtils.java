/*
 * Sizes a dialog's root LinearLayout from the screen's pixel size and orientation. Three public
 * wrappers pass fixed divisors to one private method, which rewrites the layout params and applies
 * them again.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class AdaptationUtils {

    public static void setMsgDialogWH(Context context, LinearLayout mLayout){
         setDialogWH(context, mLayout,2.3f,1.4f);
    }

    public static void setVipDialogWH(Context context, LinearLayout mLayout){
        setDialogWH(context, mLayout,3.2f,0);
    }

    public static void setExitDialogWH(Context context, LinearLayout mLayout){
        setDialogWH(context, mLayout,2.8f,0);
    }

    /**
     * In landscape, the screen width and height are divided by the two divisors, and a divisor of
     * 0 means wrap content. In portrait, the width is always 80% of the screen width, and any
     * nonzero hPercent gives half the screen height. The cast requires the layout's parent to be a
     * FrameLayout.
     */
    private static void setDialogWH(Context context, LinearLayout mLayout, float wPercent, float hPercent){
        Configuration mConfiguration = context.getResources().getConfiguration();
        FrameLayout.LayoutParams linearParams;
        linearParams=(FrameLayout.LayoutParams) mLayout.getLayoutParams();
        int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        int mHeight = context.getResources().getDisplayMetrics().heightPixels;
        if(mConfiguration.orientation== Configuration.ORIENTATION_LANDSCAPE){
            // Example: on a 2300-pixel-wide landscape screen, the message dialog is 2300 / 2.3 =
            // 1000 px wide.
            linearParams.width = wPercent == 0 ?  LinearLayout.LayoutParams.WRAP_CONTENT : (int) (mWidth/ wPercent);
            linearParams.height = hPercent == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (mHeight / hPercent);
        }else{
            linearParams.width=mWidth*8/10;
            linearParams.height = hPercent == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (mHeight / 2);

        }
        mLayout.setLayoutParams(linearParams);

    }

}
