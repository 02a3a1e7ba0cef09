package com.example.ipad.meetingboard;

/**
 * A member of the meeting. Its record (in 8460 and 8471) is a packet with the same field numbers as
 * the 8459 join: 1 user id, 4 icon, 5 nick, 6 camera (1), 8 external id, plus 10 status and 11
 * rights.
 */
public class MeetingMember {

    public long UserID;
    public long ExternID;
    public String Nick = "";
    public int Icon;
    public boolean Camera;
    public int Statu;
    public MtPurview Purview = new MtPurview();

    public void ParseFromBytes(byte[] buf, int len) {
        SeriallyPacket p = new SeriallyPacket();
        p.Assign(buf, len);
        UserID = p.AsInt(1);
        Icon = p.AsInt(4);
        Nick = p.AsString(5);
        Camera = p.AsInt(6) == 1;
        ExternID = p.AsInt(8);
        Statu = p.AsInt(10);
        Purview.setValue(p.AsInt(11));
    }
}
