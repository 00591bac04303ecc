package com.ld.sdk.account.ui.dialog;

/**
 * Callback for an on/off toggle; the argument is the new state.
 */
public interface ToggleListener {
    void onToggle(boolean on);
}
