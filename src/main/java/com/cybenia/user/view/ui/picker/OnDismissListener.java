package com.cybenia.user.view.ui.picker;

/**
 * Callback for a dismiss event
 *
 */
public interface OnDismissListener {
    /**
     * The argument's type is left to the caller that fires the event.
     */
    public void onDismiss(Object o);
}
