package com.example.ipad.meetingboard;

/**
 * The meeting's connection options. The server's option record (in 8458 and 8460) is a packet:
 * 1 meeting id, 2 manager (the teacher's user id), 3 file-server host, 4 its upload TCP port,
 * 5 its HTTP port, and at 129 the meeting server's own record (1 IPv4 as int, 2 port, 3 server id).
 */
public class MeetingOption {

    /** The meeting server: IPv4 address as an int (a.b.c.d is a&lt;&lt;24|b&lt;&lt;16|c&lt;&lt;8|d). */
    public static class ServerAddr {
        public int IP;
        public int Port;
        public int ServerID;

        public void ParseFromBytes(byte[] buf, int len) {
            SeriallyPacket p = new SeriallyPacket();
            p.Assign(buf, len);
            IP = p.AsInt(1);
            Port = p.AsInt(2);
            ServerID = p.AsInt(3);
        }
    }

    /** The file server: board files and images over HTTP, uploads over TCP. */
    public static class FileServer {
        public String Host = "";
        public int Port;
        public int HttpPort;

        /** The HTTP root the server's relative paths are appended to, ending with "/". */
        public String GetRoot() {
            return "http://" + Host + ":" + HttpPort + "/";
        }
    }

    public String UserGuid = "";
    public int MeetingID;
    public String Password = "";
    public long Manager;
    public ServerAddr MtServer = new ServerAddr();
    public FileServer tcpFile = new FileServer();

    /** Takes "ip:port". */
    public void SetServer(String address) {
        int colon = address.lastIndexOf(':');
        String[] parts = address.substring(0, colon).split("\\.");
        int ip = 0;
        for (String part : parts) {
            ip = (ip << 8) | (Integer.parseInt(part) & 0xFF);
        }
        MtServer.IP = ip;
        MtServer.Port = Integer.parseInt(address.substring(colon + 1));
    }

    public void ParseFromBytes(byte[] buf, int len) {
        SeriallyPacket p = new SeriallyPacket();
        p.Assign(buf, len);
        MeetingID = p.AsInt(1);
        Manager = p.AsInt(2);
        tcpFile.Host = p.AsString(3);
        tcpFile.Port = p.AsInt(4);
        tcpFile.HttpPort = p.AsInt(5);
    }
}
