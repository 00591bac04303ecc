package com.cybenia.user.view.ui.picker;

/**
 * Adapter interface for wheelview
 *
 * @param <T> the type parameter
 */
public interface WheelAdapter<T> {
    /**
     * Gets items count.
     *
     * @return the items count
     */
    public int getItemsCount();

    /**
     * Gets item.
     *
     * @param index the index
     * @return the item
     */
    public T getItem(int index);

    /**
     * Index of an item.
     *
     * @param o the item
     * @return the index
     */
    public int indexOf(T o);
}
