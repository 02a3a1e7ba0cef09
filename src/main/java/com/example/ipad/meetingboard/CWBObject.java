package com.example.ipad.meetingboard;

import android.graphics.Canvas;

/**
 * An object on a board page. Its serialized form (WriteToBuffer) is what 8708 carries at field 5
 * and what the board file stores.
 */
public abstract class CWBObject {

    public int ObjectID;
    public BoardConstants.WBMainType MainType;

    /** Writes the object into buf and returns the length, or 0 when it does not fit. */
    public abstract long WriteToBuffer(byte[] buf);

    abstract void draw(Canvas canvas, CWBPage page);

    /** Reads an object of the given main type from its serialized form, or null. */
    static CWBObject read(int mainType, byte[] buf, int len) {
        if (mainType == BoardConstants.WBMainType.wbmtShape.ordinal()) {
            return CWBShape.ReadFromBuffer(buf, len);
        } else if (mainType == BoardConstants.WBMainType.wbmtImage.ordinal()) {
            return CWBImage.ReadFromBuffer(buf, len);
        }
        return null;
    }
}
