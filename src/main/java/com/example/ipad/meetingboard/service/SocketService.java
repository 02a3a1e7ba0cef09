package com.example.ipad.meetingboard.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.example.ipad.meetingboard.EventMsg;
import com.example.ipad.meetingboard.SeriallyPacket;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * The TCP connection to the meeting server. Started with the server's address in the extras
 * "192.168.31.140" (ip) and "8080" (port); it connects on its own thread and posts EventMsg
 * "connectSucccess" or "connectFail", then one "meetingMsg" per packet it reads. A frame is a
 * big-endian 4-byte length followed by the packet. sendOrder takes whole frames from any thread
 * and returns at once; a writer thread sends them in order once the socket is open, and when the
 * service is destroyed it sends what is still queued (such as the leave notice) before closing.
 */
public class SocketService extends Service {

    private static final String TAG = "SocketService";
    private static final int MAX_FRAME = 16 * 1024 * 1024;

    public class SocketBinder extends Binder {
        public SocketService getService() {
            return SocketService.this;
        }
    }

    private final SocketBinder binder = new SocketBinder();
    private static final byte[] CLOSE = new byte[0];
    private final BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
    private volatile Socket socket;
    private Thread reader;
    private volatile Thread writer;
    private volatile boolean destroyed;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && reader == null) {
            String ip = intent.getStringExtra("192.168.31.140");
            String port = intent.getStringExtra("8080");
            reader = new Thread(() -> run(ip, port), "meeting-socket");
            reader.start();
        }
        return START_NOT_STICKY;
    }

    /** Queues a framed packet; frames sent before the connection is open go out once it is. */
    public void sendOrder(byte[] frame) {
        outgoing.offer(frame);
    }

    private void run(String ip, String port) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ip, Integer.parseInt(port)), 5000);
            if (destroyed) {
                close(s);
                return;
            }
            socket = s;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "connect " + ip + ":" + port, e);
            EventBus.getDefault().post(new EventMsg("connectFail", null));
            return;
        }
        EventBus.getDefault().post(new EventMsg("connectSucccess", null));
        writer = new Thread(() -> write(s), "meeting-socket-writer");
        writer.start();
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                int len = in.readInt();
                if (len < 0 || len > MAX_FRAME) throw new IOException("bad frame length " + len);
                byte[] body = new byte[len];
                in.readFully(body);
                SeriallyPacket packet = new SeriallyPacket();
                packet.Assign(body, len);
                EventBus.getDefault().post(new EventMsg("meetingMsg", packet));
            }
        } catch (IOException e) {
            if (socket != null) {
                Log.e(TAG, "connection lost", e);
                EventBus.getDefault().post(new EventMsg("connectFail", null));
            }
        }
    }

    private void write(Socket s) {
        try {
            OutputStream out = s.getOutputStream();
            for (byte[] frame = outgoing.take(); frame != CLOSE; frame = outgoing.take()) {
                out.write(frame);
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            Log.d(TAG, "writer stopped: " + e);
        } finally {
            close(s);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            Log.e(TAG, "close", e);
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        Socket s = socket;
        socket = null;
        if (writer != null) {
            outgoing.offer(CLOSE);
        } else if (s != null) {
            close(s);
        }
        super.onDestroy();
    }
}
