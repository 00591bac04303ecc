package com.cybenia.user.view.ui.picker;

/**
 * Callback invoked when an item has been selected.
 */
public interface OnItemSelectedListener {
    /**
     * The index is a position in the wheel's adapter.
     */
    void onItemSelected(int index);
}
