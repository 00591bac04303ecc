/*
 * Stand-in for androidx.percentlayout's PercentLayoutHelper (no registry serves the percent
 * layout library here): the percent sizes of one child, applied when its parent measures.
 */
package androidx.percentlayout.widget;

import android.view.ViewGroup;

public class PercentLayoutHelper {

    public static class PercentLayoutInfo {
        /** Fractions of the parent's size; negative means not set. */
        public float widthPercent = -1f;
        public float heightPercent = -1f;

        /**
         * Sets only width and height; androidx also applies percent margins and an aspect ratio.
         */
        void fillLayoutParams(ViewGroup.LayoutParams params, int parentWidth, int parentHeight) {
            if (widthPercent >= 0) {
                params.width = Math.round(parentWidth * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(parentHeight * heightPercent);
            }
        }
    }
}
