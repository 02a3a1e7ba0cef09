/*
 * Stand-in for the pickers library cn.addapp.pickers (not served): told each item a SinglePicker's
 * wheel turns to.
 */
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {

    void onWheeled(int index, String item);
}
