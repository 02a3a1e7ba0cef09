package com.example.ipad.meetingboard;

/**
 * Local edits of BoardView, reported so that they can be sent to the class. sync is false for
 * changes that come from the class itself or from loading a file.
 */
public interface NotifyMsg {
    void onAddObject(int objectId);

    void onDelObject(int objectId);

    void onAddPage(int index, boolean sync);

    void onDelPage(int index, boolean sync);

    void onSelectPage(int index, boolean sync);

    void onClearScreen(int index, boolean sync);

    void onAdjustOver();
}
