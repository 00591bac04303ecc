package com.cybenia.user.view.ui.picker;

import android.content.Context;
import android.view.Gravity;

/**
 * Helper methods for picker animation
 */
public class PickerViewAnimateUtil {
    /**
     * Returned for any gravity other than BOTTOM.
     */
    private static final int INVALID = -1;

    /**
     * Gets animation resource.
     *
     * @param context    the context
     * @param gravity    the gravity
     * @param isInAnim   whether the in animation is wanted
     * @return the animation resource
     */
    public static int getAnimationResource(Context context, int gravity, boolean isInAnim) {
        if (gravity == Gravity.BOTTOM) {
            // getIdentifier returns 0 when the anim resource is missing from the host package, so
            // callers can get 0 as well as INVALID.
            return isInAnim ? context.getResources().getIdentifier("ald_area_slide_in_bottom",
                    "anim", context.getPackageName()) :
                    context.getResources().getIdentifier("ald_area_slide_out_bottom",
                            "anim", context.getPackageName());
        }
        return INVALID;
    }
}
