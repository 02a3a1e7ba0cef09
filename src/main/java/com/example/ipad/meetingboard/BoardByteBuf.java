package com.example.ipad.meetingboard;

import java.nio.ByteBuffer;

/**
 * Writes the frame of a packet into a buffer: a big-endian length (what SocketService and the
 * meeting server read with DataInputStream.readInt) followed by the packet bytes.
 */
public class BoardByteBuf {

    private ByteBuffer buf;

    public void AssignWriteBuf(byte[] bytes) {
        buf = ByteBuffer.wrap(bytes);
    }

    public void WriteInt(int value) {
        buf.putInt(value);
    }

    public void WriteByteArr(byte[] bytes) {
        buf.put(bytes);
    }
}
