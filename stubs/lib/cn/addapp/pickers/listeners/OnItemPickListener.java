/*
 * Stand-in for the pickers library cn.addapp.pickers (not served): told the item picked in a
 * SinglePicker when its confirm button is tapped.
 */
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {

    void onItemPicked(int index, T item);
}
