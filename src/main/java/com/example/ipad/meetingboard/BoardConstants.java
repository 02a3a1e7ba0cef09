package com.example.ipad.meetingboard;

/**
 * Enums of the meeting protocol; their ordinal() values go on the wire, so the order is fixed.
 */
public class BoardConstants {

    /** What a touch on the board does: scroll it, draw, or erase. */
    public enum WBShapeType { wbstDrag, wbstHandline, wbstErase }

    public enum ViewAdjustType { vaWidth }

    public enum WBMainType { wbmtShape, wbmtImage }

    public enum SocketSource { ssJoinMeeting }

    public enum MeetingStatu { msStand, msHand }

    public enum MediaEvent { mtPlay, mtPause, mtClose, mtSeek, mtContinue }

    /** Board tab actions of 8800. */
    public enum BrowserAction { paNew, paActive, paDelete }
}
