package com.example.ipad.meetingboard;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A packet of the meeting protocol: a command number and numbered, typed fields. Its encoding,
 * which both the app and the meeting server use, is big-endian:
 * <pre>
 * packet := command:int32 count:uint16 field*
 * field  := id:uint16 type:uint8 length:int32 payload[length]
 * </pre>
 * Types: 1 int32, 2 unsigned int32, 3 int64, 4 UTF-8 string, 5 bytes, 6 a nested packet. Reading a
 * field that is absent gives 0, "" or an empty array; an integer field read as a string or a
 * string read as an integer gives the same defaults.
 */
public class SeriallyPacket {

    private static final byte T_INT = 1, T_UINT = 2, T_LONG = 3, T_STRING = 4, T_BYTES = 5, T_PACKET = 6;

    private int command;
    private final Map<Integer, Field> fields = new LinkedHashMap<>();
    private byte[] data;

    private static final class Field {
        final byte type;
        final byte[] payload;

        Field(byte type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    public synchronized void SetCommand(int command) {
        this.command = command;
        data = null;
    }

    public synchronized int Command() {
        return command;
    }

    public void InsertData(int id, int value) {
        put(id, T_INT, ByteBuffer.allocate(4).putInt(value).array());
    }

    public void InsertData(int id, long value) {
        put(id, T_LONG, ByteBuffer.allocate(8).putLong(value).array());
    }

    public void InsertData(int id, String value) {
        put(id, T_STRING, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    /** The first len bytes of buf. */
    public void InsertData(int id, byte[] buf, int len) {
        byte[] copy = new byte[len];
        System.arraycopy(buf, 0, copy, 0, len);
        put(id, T_BYTES, copy);
    }

    /** An unsigned 32-bit value (ids the board hands out). */
    public void InsertDataU(int id, int value) {
        put(id, T_UINT, ByteBuffer.allocate(4).putInt(value).array());
    }

    public void InsertSubData(int id, SeriallyPacket packet) {
        put(id, T_PACKET, packet.Data());
    }

    private synchronized void put(int id, byte type, byte[] payload) {
        fields.put(id, new Field(type, payload));
        data = null;
    }

    private synchronized Field get(int id) {
        return fields.get(id);
    }

    public int AsInt(int id) {
        Field f = get(id);
        if (f == null) return 0;
        switch (f.type) {
            case T_INT:
            case T_UINT:
                return ByteBuffer.wrap(f.payload).getInt();
            case T_LONG:
                return (int) ByteBuffer.wrap(f.payload).getLong();
            default:
                return 0;
        }
    }

    public short AsShort(int id) {
        return (short) AsInt(id);
    }

    public String AsString(int id) {
        Field f = get(id);
        if (f == null || (f.type != T_STRING && f.type != T_BYTES)) return "";
        return new String(f.payload, StandardCharsets.UTF_8);
    }

    public byte[] AsBytes(int id) {
        Field f = get(id);
        return f == null ? new byte[0] : f.payload.clone();
    }

    /** Replaces this packet by the one encoded in the first len bytes of buf. */
    public synchronized void Assign(byte[] buf, int len) {
        fields.clear();
        data = null;
        ByteBuffer in = ByteBuffer.wrap(buf, 0, len);
        if (in.remaining() < 6) {
            command = 0;
            return;
        }
        command = in.getInt();
        int count = in.getShort() & 0xFFFF;
        for (int i = 0; i < count && in.remaining() >= 7; i++) {
            int id = in.getShort() & 0xFFFF;
            byte type = in.get();
            int length = in.getInt();
            if (length < 0 || length > in.remaining()) break;
            byte[] payload = new byte[length];
            in.get(payload);
            fields.put(id, new Field(type, payload));
        }
    }

    /** The encoded packet. */
    public synchronized byte[] Data() {
        if (data == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteBuffer head = ByteBuffer.allocate(6).putInt(command).putShort((short) fields.size());
            out.write(head.array(), 0, 6);
            for (Map.Entry<Integer, Field> e : fields.entrySet()) {
                Field f = e.getValue();
                ByteBuffer fh = ByteBuffer.allocate(7).putShort(e.getKey().shortValue()).put(f.type).putInt(f.payload.length);
                out.write(fh.array(), 0, 7);
                out.write(f.payload, 0, f.payload.length);
            }
            data = out.toByteArray();
        }
        return data;
    }

    public int GetLen() {
        return Data().length;
    }
}
