package com.ld.sdk.account.ui.dialog;

/**
 * Callback for an on/off toggle; the argument is the new state.
 */
public interface ToggleListener {
    void onToggle(boolean on);

    /** A closed dialog reports as a toggle to the given state. */
    default void onDialogClosed(boolean on) {
        onToggle(on);
    }
}
