package com.ld.sdk.account.ui.accountview.weight;

/**
 * Told the title of the tab the user picked in a MyRadioGroup.
 */
public interface RBOnClickListener {
    /**
     * Receives the tab text rather than an index, so titles should be distinct.
     */
    void listener(String title);
}
