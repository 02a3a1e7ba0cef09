/*
 * Stand-in for the live class's meeting server (SocketService's peer) and its file server, on
 * loopback. It speaks the app's own protocol (SeriallyPacket in frames of a 4-byte length): it
 * answers the join handshake with options and members, relays chat, hand state and students'
 * board commands to the others, keeps each member's rights, replays the board sequence to each
 * joiner (starting from the first board, so the batch is never empty), and sends the teacher's commands when a test asks for them. The teacher is a member
 * held by the server; what students send to the teacher is kept (received) and their quiz answers
 * are scored per paper. The file server serves board files and images over HTTP and takes uploads
 * (20483 header, 20484 chunks) on its TCP port.
 */
package meeting;

import com.example.ipad.meetingboard.BoardByteBuf;
import com.example.ipad.meetingboard.BoardConstants;
import com.example.ipad.meetingboard.BoardUtils;
import com.example.ipad.meetingboard.SeriallyPacket;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class MeetingServer {

    /** The password every client sends in 8459. */
    static final String PASSWORD = new BoardUtils().md5("MEETING_PASSWORD").toUpperCase();
    private static final int TEACHER_ID = 1;

    public static final class Member {
        public int userId;
        public long externId;
        public String nick;
        public int statu;
        public int purview;
        public boolean online;
        Conn conn;
        public long lastBeat;
    }

    /** A roll call or quiz, and the answers to it by external id. */
    public static final class Paper {
        public int id;
        public int type;
        public String standard;
        public final Map<Long, String> answers = new LinkedHashMap<>();
    }

    static final class Meeting {
        final int id;
        final Member teacher = new Member();
        final Map<Integer, Member> members = new LinkedHashMap<>();
        final List<SeriallyPacket> sequence = new ArrayList<>();
        final List<SeriallyPacket> received = new ArrayList<>();
        final Map<Integer, Paper> papers = new LinkedHashMap<>();

        Meeting(int id) {
            this.id = id;
        }
    }

    private final ServerSocket meetingSocket;
    private final ServerSocket uploadSocket;
    private final HttpServer files;
    private final Map<Integer, Meeting> meetings = new LinkedHashMap<>();
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final List<Socket> sockets = new ArrayList<>();
    private volatile CountDownLatch hold;
    private int nextUserId = 100;

    private MeetingServer() throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        meetingSocket = new ServerSocket(0, 50, lo);
        uploadSocket = new ServerSocket(0, 50, lo);
        files = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        files.createContext("/", exchange -> {
            CountDownLatch gate = hold;
            try {
                if (gate != null) gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = served.get(exchange.getRequestURI().getPath().substring(1));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
    }

    public static MeetingServer start() {
        try {
            MeetingServer server = new MeetingServer();
            server.files.start();
            daemon(() -> server.accept(server.meetingSocket, server::serveMember));
            daemon(() -> server.accept(server.uploadSocket, server::serveUpload));
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return meetingSocket.getLocalPort();
    }

    public void stop() {
        files.stop(0);
        close(meetingSocket);
        close(uploadSocket);
        synchronized (sockets) {
            for (Socket s : sockets) close(s);
        }
    }

    /** Opens (once) the meeting with its teacher. */
    public synchronized void open(int meetingId, long teacherExternId, String teacherNick) {
        if (meetings.containsKey(meetingId)) return;
        Meeting m = new Meeting(meetingId);
        m.teacher.userId = TEACHER_ID;
        m.teacher.externId = teacherExternId;
        m.teacher.nick = teacherNick;
        m.teacher.online = true;
        meetings.put(meetingId, m);
    }

    // ---- what a test reads

    /** The student with this external id, or null. */
    public synchronized Member member(int meetingId, long externId) {
        for (Member member : meeting(meetingId).members.values()) {
            if (member.externId == externId) return member;
        }
        return null;
    }

    /** Packets students sent to the teacher or the class (inner packets of 8448, 8472, 8528). */
    public synchronized List<SeriallyPacket> received(int meetingId, int command) {
        List<SeriallyPacket> list = new ArrayList<>();
        for (SeriallyPacket p : meeting(meetingId).received) {
            if (p.Command() == command) list.add(p);
        }
        return list;
    }

    public synchronized Paper paper(int meetingId, int paperId) {
        return meeting(meetingId).papers.get(paperId);
    }

    public synchronized List<Paper> papers(int meetingId) {
        return new ArrayList<>(meeting(meetingId).papers.values());
    }

    public synchronized String nick(int meetingId, long externId) {
        Member member = member(meetingId, externId);
        return member == null ? "" : member.nick;
    }

    // ---- the file server

    public String fileRoot() {
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/";
    }

    /** Serves bytes at a path under the HTTP root ("1024/3.eic"). */
    public void putFile(String path, byte[] data) {
        served.put(path, data);
    }

    /** While held, downloads wait (up to 10 s) until release. */
    public void holdDownloads() {
        hold = new CountDownLatch(1);
    }

    public void releaseDownloads() {
        CountDownLatch gate = hold;
        hold = null;
        if (gate != null) gate.countDown();
    }

    /** An upload's bytes once as many arrived as its header announced, else null. */
    public byte[] uploaded(String folderAndName) {
        Upload up = uploads.get(folderAndName);
        synchronized (this) {
            return up == null || up.size < up.length ? null : Arrays.copyOf(up.data, up.size);
        }
    }

    public List<String> uploadNames() {
        return new ArrayList<>(uploads.keySet());
    }

    // ---- what the teacher does

    /** A board sequence command (board, tabs, downloads, media, bans): kept for late joiners. */
    public synchronized void board(int meetingId, SeriallyPacket command) {
        Meeting m = meeting(meetingId);
        m.sequence.add(command);
        broadcast(m, sequence(m, command, 0, 0), null);
    }

    /** All boards closed: the kept sequence is dropped too. */
    public synchronized void resetBoards(int meetingId) {
        Meeting m = meeting(meetingId);
        m.sequence.clear();
        broadcast(m, packet(8546, m), null);
    }

    public synchronized void say(int meetingId, String text) {
        Meeting m = meeting(meetingId);
        SeriallyPacket chat = packet(8451, m);
        chat.InsertData(3, 0);
        JsonObject json = new JsonObject();
        json.addProperty("username", m.teacher.nick);
        json.addProperty("msg", text);
        json.addProperty("receiver", 0);
        chat.InsertData(4, json.toString());
        SeriallyPacket envelope = packet(8448, m);
        envelope.InsertSubData(3, chat);
        envelope.InsertData(4, 1);
        broadcast(m, envelope, null);
    }

    /** The teacher scrolled the board by dx, dy on a view of w x h. */
    public synchronized void scroll(int meetingId, int dx, int dy, int w, int h) {
        Meeting m = meeting(meetingId);
        SeriallyPacket move = packet(8731, m);
        move.InsertData(4, dx);
        move.InsertData(5, dy);
        move.InsertData(6, w);
        move.InsertData(7, h);
        SeriallyPacket envelope = packet(8448, m);
        envelope.InsertSubData(3, move);
        envelope.InsertData(4, 1);
        broadcast(m, envelope, null);
    }

    /** Gives a student rights (MtPurview bits); everyone hears of it. */
    public synchronized void setPurview(int meetingId, long externId, int value) {
        Meeting m = meeting(meetingId);
        Member member = member(meetingId, externId);
        member.purview = value;
        SeriallyPacket p = packet(8465, m);
        p.InsertData(3, member.userId);
        p.InsertData(4, value);
        broadcast(m, p, null);
    }

    /** Starts a roll call (type 1), true/false (2), single choice (3) or rating (4). */
    public synchronized void vote(int meetingId, int type, int paperId, String standard, int seconds) {
        Meeting m = meeting(meetingId);
        Paper paper = new Paper();
        paper.id = paperId;
        paper.type = type;
        paper.standard = standard;
        m.papers.put(paperId, paper);
        SeriallyPacket p = packet(8567, m);
        p.InsertData(3, type);
        p.InsertData(4, paperId);
        p.InsertData(5, standard);
        p.InsertData(6, seconds);
        broadcast(m, p, null);
    }

    /** Sends a paper's statistics: how many chose each answer ("0:2,1:1"). */
    public synchronized void statistics(int meetingId, int paperId) {
        Meeting m = meeting(meetingId);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String answer : m.papers.get(paperId).answers.values()) {
            counts.merge(answer, 1, Integer::sum);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            text.append(text.length() == 0 ? "" : ",").append(e.getKey()).append(':').append(e.getValue());
        }
        SeriallyPacket p = packet(8569, m);
        p.InsertData(3, paperId);
        p.InsertData(4, text.toString());
        broadcast(m, p, null);
    }

    /** Asks a student privately for a screenshot (8579 in 8472). */
    public synchronized void askScreenshot(int meetingId, long externId) {
        Meeting m = meeting(meetingId);
        Member member = member(meetingId, externId);
        SeriallyPacket ask = packet(8579, m);
        SeriallyPacket envelope = packet(8472, m);
        envelope.InsertSubData(3, ask);
        envelope.InsertData(4, 1);
        envelope.InsertData(5, member.userId);
        send(member, envelope);
    }

    /** Removes a student from the class. */
    public synchronized void kick(int meetingId, long externId) {
        Meeting m = meeting(meetingId);
        Member member = member(meetingId, externId);
        SeriallyPacket p = packet(8464, m);
        p.InsertData(1, member.userId);
        p.InsertData(3, member.userId);
        broadcast(m, p, null);
        member.online = false;
    }

    public synchronized void endClass(int meetingId) {
        Meeting m = meeting(meetingId);
        broadcast(m, packet(8570, m), null);
    }

    // ---- the protocol

    private Meeting meeting(int id) {
        Meeting m = meetings.get(id);
        if (m == null) throw new IllegalArgumentException("no meeting " + id);
        return m;
    }

    /** A packet from the teacher: user at 1, meeting at 2. */
    private static SeriallyPacket packet(int command, Meeting m) {
        SeriallyPacket p = new SeriallyPacket();
        p.SetCommand(command);
        p.InsertData(1, m.teacher.userId);
        p.InsertData(2, m.id);
        return p;
    }

    private static SeriallyPacket sequence(Meeting m, SeriallyPacket command, int max, int index) {
        SeriallyPacket p = packet(8528, m);
        p.InsertData(3, max);
        p.InsertData(4, index);
        p.InsertSubData(5, command);
        return p;
    }

    private SeriallyPacket options(Meeting m) {
        SeriallyPacket server = new SeriallyPacket();
        server.InsertData(1, 0x7F000001);
        server.InsertData(2, port());
        server.InsertData(3, 1);
        SeriallyPacket o = new SeriallyPacket();
        o.InsertData(1, m.id);
        o.InsertData(2, m.teacher.userId);
        o.InsertData(3, "127.0.0.1");
        o.InsertData(4, uploadSocket.getLocalPort());
        o.InsertData(5, files.getAddress().getPort());
        o.InsertSubData(129, server);
        return o;
    }

    private static SeriallyPacket record(Member member) {
        SeriallyPacket r = new SeriallyPacket();
        r.InsertData(1, member.userId);
        r.InsertData(4, 0);
        r.InsertData(5, member.nick);
        r.InsertData(6, 1);
        r.InsertData(8, member.externId);
        r.InsertData(10, member.statu);
        r.InsertData(11, member.purview);
        return r;
    }

    private synchronized void handle(Conn conn, SeriallyPacket p) {
        int command = p.Command();
        if (command == 8457) {
            Meeting m = meetings.get(p.AsInt(2));
            if (m == null) {
                conn.close();
                return;
            }
            SeriallyPacket reply = packet(8458, m);
            reply.InsertSubData(3, options(m));
            conn.send(reply);
            return;
        }
        if (command == 8459) {
            join(conn, p);
            return;
        }
        Member from = conn.member;
        Meeting m = conn.meeting;
        if (from == null || !from.online) return;
        switch (command) {
            case 8469:
                from.lastBeat = System.currentTimeMillis();
                break;
            case 8470: {
                List<Member> online = new ArrayList<>();
                online.add(m.teacher);
                for (Member member : m.members.values()) {
                    if (member.online) online.add(member);
                }
                SeriallyPacket list = packet(8471, m);
                list.InsertData(2, 0);
                list.InsertData(3, 0);
                list.InsertData(4, online.size());
                for (int i = 0; i < online.size(); i++) {
                    list.InsertSubData(32 + i, record(online.get(i)));
                }
                conn.send(list);
                break;
            }
            case 8461:
                from.statu = p.AsInt(3);
                broadcast(m, p, from);
                break;
            case 8448:
                m.received.add(inner(p, 3));
                broadcast(m, p, from);
                break;
            case 8472: {
                SeriallyPacket inner = inner(p, 3);
                int to = p.AsInt(5);
                if (to == m.teacher.userId) {
                    m.received.add(inner);
                    if (inner.Command() == 8641) answer(m, inner);
                } else {
                    send(m.members.get(to), p);
                }
                break;
            }
            case 8528: {
                SeriallyPacket inner = inner(p, 5);
                m.received.add(inner);
                if (inner.Command() != 8774) m.sequence.add(inner);
                broadcast(m, sequence(m, inner, 0, 0), from);
                break;
            }
            case 8450: {
                from.online = false;
                SeriallyPacket left = packet(8450, m);
                left.InsertData(1, from.userId);
                broadcast(m, left, from);
                break;
            }
            default:
                break;
        }
    }

    private void join(Conn conn, SeriallyPacket p) {
        Meeting m = meetings.get(p.AsInt(2));
        if (m == null || !PASSWORD.equals(p.AsString(3))) {
            conn.close();
            return;
        }
        long externId = p.AsInt(8);
        Member member = member(m.id, externId);
        if (member == null) {
            member = new Member();
            member.userId = nextUserId++;
            member.externId = externId;
            m.members.put(member.userId, member);
        }
        member.nick = p.AsString(5);
        member.online = true;
        member.conn = conn;
        conn.member = member;
        conn.meeting = m;
        SeriallyPacket confirm = packet(8460, m);
        confirm.InsertSubData(3, options(m));
        confirm.InsertSubData(4, record(member));
        confirm.InsertData(252, 0);
        conn.send(confirm);
        SeriallyPacket joined = packet(8459, m);
        joined.InsertData(1, member.userId);
        joined.InsertData(4, 0);
        joined.InsertData(5, member.nick);
        joined.InsertData(6, 1);
        joined.InsertData(8, member.externId);
        broadcast(m, joined, member);
        // the board so far as one batch, from the class's first board on
        List<SeriallyPacket> batch = new ArrayList<>();
        SeriallyPacket first = new SeriallyPacket();
        first.SetCommand(8800);
        first.InsertData(3, BoardConstants.BrowserAction.paActive.ordinal());
        first.InsertData(4, 0);
        batch.add(first);
        batch.addAll(m.sequence);
        for (int i = 0; i < batch.size(); i++) {
            conn.send(sequence(m, batch.get(i), batch.size() - 1, i));
        }
    }

    private static void answer(Meeting m, SeriallyPacket answer) {
        Paper paper = m.papers.get(answer.AsInt(4));
        if (paper != null) paper.answers.put((long) answer.AsInt(6), answer.AsString(5));
    }

    private static SeriallyPacket inner(SeriallyPacket p, int field) {
        byte[] bytes = p.AsBytes(field);
        SeriallyPacket inner = new SeriallyPacket();
        inner.Assign(bytes, bytes.length);
        return inner;
    }

    private void broadcast(Meeting m, SeriallyPacket p, Member except) {
        for (Member member : m.members.values()) {
            if (member != except) send(member, p);
        }
    }

    private static void send(Member member, SeriallyPacket p) {
        if (member != null && member.online && member.conn != null) member.conn.send(p);
    }

    // ---- sockets

    /** One member's connection. */
    private final class Conn {
        final Socket socket;
        Member member;
        Meeting meeting;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(SeriallyPacket p) {
            try {
                socket.getOutputStream().write(frame(p));
                socket.getOutputStream().flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            MeetingServer.close(socket);
        }
    }

    static byte[] frame(SeriallyPacket p) {
        byte[] buf = new byte[p.GetLen() + 4];
        BoardByteBuf out = new BoardByteBuf();
        out.AssignWriteBuf(buf);
        out.WriteInt(p.GetLen());
        out.WriteByteArr(p.Data());
        return buf;
    }

    private interface SocketHandler {
        void serve(Socket socket, DataInputStream in) throws IOException;
    }

    private void accept(ServerSocket server, SocketHandler handler) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                synchronized (sockets) {
                    sockets.add(socket);
                }
                daemon(() -> {
                    try {
                        handler.serve(socket, new DataInputStream(new BufferedInputStream(socket.getInputStream())));
                    } catch (IOException e) {
                        // the client went away
                    } finally {
                        close(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private static SeriallyPacket read(DataInputStream in) throws IOException {
        int len = in.readInt();
        if (len < 0 || len > 16 * 1024 * 1024) throw new IOException("bad frame length " + len);
        byte[] body = new byte[len];
        in.readFully(body);
        SeriallyPacket p = new SeriallyPacket();
        p.Assign(body, len);
        return p;
    }

    private void serveMember(Socket socket, DataInputStream in) throws IOException {
        Conn conn = new Conn(socket);
        while (true) {
            handle(conn, read(in));
        }
    }

    /** A file being uploaded: its announced length and the bytes written so far. */
    private static final class Upload {
        int length;
        int size;
        byte[] data = new byte[0];
    }

    private void serveUpload(Socket socket, DataInputStream in) throws IOException {
        Charset gb = Charset.forName("GB2312");
        Upload up = null;
        while (true) {
            SeriallyPacket p = read(in);
            if (p.Command() == 20483) {
                String name = new String(p.AsBytes(2), gb).replace('\\', '/') + new String(p.AsBytes(3), gb);
                up = new Upload();
                up.length = p.AsInt(4);
                uploads.put(name, up);
            } else if (p.Command() == 20484 && up != null) {
                byte[] chunk = p.AsBytes(3);
                int offset = p.AsInt(4);
                synchronized (this) {
                    if (offset + chunk.length > up.data.length) {
                        up.data = Arrays.copyOf(up.data, offset + chunk.length);
                    }
                    System.arraycopy(chunk, 0, up.data, offset, chunk.length);
                    up.size = Math.max(up.size, offset + chunk.length);
                }
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "meeting-server");
        t.setDaemon(true);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
