package com.example.ipad.meetingboard;

/**
 * One chat line; bTeacherMsg marks the teacher's lines.
 */
public class Msg {
    public String ChatName;
    public String ChatMsg;
    public int ReceiverId;
    public boolean bTeacherMsg;
}
