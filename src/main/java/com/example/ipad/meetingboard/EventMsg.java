package com.example.ipad.meetingboard;

/**
 * What SocketService posts over EventBus: "connectSucccess" and "connectFail" for the connection,
 * "meetingMsg" with each packet the meeting server sends.
 */
public class EventMsg {

    public String Tag;
    public SeriallyPacket packet;

    public EventMsg(String tag, SeriallyPacket packet) {
        this.Tag = tag;
        this.packet = packet;
    }
}
