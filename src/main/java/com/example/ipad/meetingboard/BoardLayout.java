package com.example.ipad.meetingboard;

/**
 * Which side panels show; both show when the class opens.
 */
public class BoardLayout {
    public boolean bShowVideo = true;
    public boolean bShowRight = true;
}
