/*
 * Stand-in for the Aliyun RTC SDK's engine (com.alivc.rtc), which no registry serves: a plain
 * engine that lets the app's code run. Joining signs in at the first GSLB address of the auth info
 * (the RTC service) and then asks it about the channel every 300 ms, sending what this user
 * publishes; the reply lists the other users and their tracks, which the engine reports through
 * AliRtcEngineNotify (online, offline, tracks available) and, since it subscribes automatically,
 * AliRtcEngineEventListener.onSubscribeResult. Callbacks come on the engine's own thread, as the
 * SDK's do. No media flows: the canvases the app hands over are kept per user, nothing is drawn.
 */
package com.alivc.rtc;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.sdk.SophonSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AliRtcEngine {

    public enum AliRtcVideoTrack { AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth }

    public enum AliRtcAudioTrack { AliRtcAudioTrackNo, AliRtcAudioTrackMic }

    public enum AliRtcRenderMode { AliRtcRenderModeAuto }

    public enum AliRtcRenderMirrorMode { AliRtcRenderMirrorModeAllEnabled, AliRtcRenderMirrorModeAllDisable }

    public enum AliRtcOrientationMode { AliRtcOrientationModeLandscapeLeft }

    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable;
    }

    private static AliRtcEngine instance;

    private volatile AliRtcEngineEventListener listener;
    private volatile AliRtcEngineNotify notify;
    private final Map<String, AliRtcRemoteUserInfo> users = new ConcurrentHashMap<>();
    private volatile boolean speakerOn;
    private boolean cameraConfig, audioConfig;
    private volatile boolean cameraPublished, audioPublished;
    private boolean autoPublish, autoSubscribe = true;
    private AliVideoCanvas localCanvas;
    private Signal signal;

    /**
     * The context is ignored in this stub, while the SDK builds its engine on it; here the engine
     * is one plain object for the whole process.
     */
    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) instance = new AliRtcEngine();
        return instance;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) { this.listener = listener; }
    public void setRtcEngineNotify(AliRtcEngineNotify notify) { this.notify = notify; }
    public void setDeviceOrientationMode(AliRtcOrientationMode mode) {}
    /**
     * startPreview and stopPreview do nothing in this stub, whereas the SDK starts and stops the
     * local camera preview with them.
     */
    public void startPreview() {}
    public void stopPreview() {}
    /**
     * startAudioPlayer and stopAudioPlayer do nothing here, whereas the SDK starts and stops audio
     * playout with them.
     */
    public void startAudioPlayer() {}
    public void stopAudioPlayer() {}
    public boolean isSpeakerOn() { return speakerOn; }
    /**
     * Only a flag is kept in this stub, which isSpeakerOn reads back; no audio is routed to the
     * speaker, as the SDK would do.
     */
    public void enableSpeakerphone(boolean on) { speakerOn = on; }
    public void configLocalCameraPublish(boolean enable) { cameraConfig = enable; }
    public void configLocalAudioPublish(boolean enable) { audioConfig = enable; }

    public void setAutoPublishSubscribe(boolean autoPublish, boolean autoSubscribe) {
        this.autoPublish = autoPublish;
        this.autoSubscribe = autoSubscribe;
    }

    /** Publishes the tracks configured; the channel learns it with the next request. */
    public int publish() {
        cameraPublished = cameraConfig;
        audioPublished = audioConfig;
        AliRtcEngineEventListener l = listener;
        if (l != null) l.onPublishResult(0, "");
        return 0;
    }

    public int setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
        localCanvas = canvas;
        return 0;
    }

    public int setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        AliRtcRemoteUserInfo info = users.get(uid);
        if (info == null) return -1;
        if (track == AliRtcVideoTrack.AliRtcVideoTrackScreen) {
            info.screenCanvas = canvas;
        } else {
            info.cameraCanvas = canvas;
        }
        return 0;
    }

    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** The asked facts of a user's video ("Width=320 Height=240 ..."); 0 where none is known. */
    public String getMediaInfoWithUserId(String uid, AliRtcVideoTrack track, String[] keys) {
        AliRtcRemoteUserInfo info = users.get(uid);
        AliVideoCanvas canvas = info == null ? null
                : track == AliRtcVideoTrack.AliRtcVideoTrackScreen ? info.screenCanvas : info.cameraCanvas;
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            int value = 0;
            if (canvas != null && canvas.view != null) {
                if (key.equals("Width")) value = canvas.view.getWidth();
                if (key.equals("Height")) value = canvas.view.getHeight();
            }
            sb.append(sb.length() == 0 ? "" : " ").append(key).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * Joins the channel of the auth info, leaving any channel joined before; joining the same
     * channel again as the same user takes over the seat, so the user never drops out of it.
     */
    public synchronized int joinChannel(AliRtcAuthInfo auth, String displayName) {
        if (signal != null) signal.stop(!signal.sameSeat(auth));
        users.clear();
        if (autoPublish) publish();
        signal = new Signal(auth, displayName);
        signal.start();
        return 0;
    }

    public synchronized int leaveChannel() {
        if (signal != null) {
            signal.stop(true);
            signal = null;
            AliRtcEngineEventListener l = listener;
            if (l != null) l.onLeaveChannelResult(0);
        }
        users.clear();
        cameraPublished = false;
        audioPublished = false;
        return 0;
    }

    /** The engine's link to the RTC service for one join. */
    private final class Signal implements Runnable {
        private final AliRtcAuthInfo auth;
        private final String name;
        private final Thread thread = new Thread(this, "rtc-signal");
        private volatile boolean stopped, leave;

        Signal(AliRtcAuthInfo auth, String name) {
            this.auth = auth;
            this.name = name;
        }

        void start() {
            thread.setDaemon(true);
            thread.start();
        }

        boolean sameSeat(AliRtcAuthInfo other) {
            return auth.getConferenceId().equals(other.getConferenceId()) && auth.getUserId().equals(other.getUserId());
        }

        /** Stops asking; with leave, the service is told that this user left. */
        void stop(boolean leave) {
            this.leave = leave;
            stopped = true;
            thread.interrupt();
        }

        @Override
        public void run() {
            boolean joined = false;
            try {
                while (!stopped) {
                    JSONObject reply = request(false);
                    int code = reply.optInt("code", -1);
                    AliRtcEngineEventListener l = listener;
                    if (code != 0) {
                        if (l != null) {
                            if (joined) l.onOccurError(code); else l.onJoinChannelResult(code);
                        }
                        return;
                    }
                    if (!joined) {
                        joined = true;
                        if (l != null) l.onJoinChannelResult(0);
                    }
                    report(reply.optJSONArray("users"));
                    Thread.sleep(300);
                }
            } catch (InterruptedException e) {
                // left the channel
            } catch (IOException | JSONException e) {
                Log.w("AliRtcEngine", "rtc service: " + e);
                AliRtcEngineEventListener l = listener;
                if (l != null && !stopped) {
                    if (joined) l.onConnectionLost(); else l.onJoinChannelResult(-1);
                }
                return;
            }
            if (!leave) return;
            try {
                request(true);
            } catch (IOException | JSONException e) {
                Log.w("AliRtcEngine", "leave: " + e);
            }
        }

        private JSONObject request(boolean leave) throws IOException, JSONException {
            JSONObject body = new JSONObject()
                    .put("appid", auth.getAppid()).put("channel", auth.getConferenceId())
                    .put("user", auth.getUserId()).put("token", auth.getToken()).put("name", name)
                    .put("camera", cameraPublished).put("mic", audioPublished).put("leave", leave);
            HttpURLConnection conn = (HttpURLConnection) new URL(auth.getGslb()[0]).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            } finally {
                conn.disconnect();
            }
        }

        /** Reports who came, who went and whose tracks changed since the last reply. */
        private void report(JSONArray list) {
            AliRtcEngineNotify n = notify;
            AliRtcEngineEventListener l = listener;
            Set<String> present = new HashSet<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject u = list.optJSONObject(i);
                String uid = u.optString("userid");
                present.add(uid);
                AliRtcRemoteUserInfo info = users.get(uid);
                if (info == null) {
                    info = new AliRtcRemoteUserInfo(uid, u.optString("name"));
                    users.put(uid, info);
                    if (n != null) n.onRemoteUserOnLineNotify(uid);
                }
                boolean camera = u.optBoolean("camera"), screen = u.optBoolean("screen");
                AliRtcVideoTrack vt = camera && screen ? AliRtcVideoTrack.AliRtcVideoTrackBoth
                        : camera ? AliRtcVideoTrack.AliRtcVideoTrackCamera
                        : screen ? AliRtcVideoTrack.AliRtcVideoTrackScreen : AliRtcVideoTrack.AliRtcVideoTrackNo;
                AliRtcAudioTrack at = u.optBoolean("mic") ? AliRtcAudioTrack.AliRtcAudioTrackMic : AliRtcAudioTrack.AliRtcAudioTrackNo;
                if (vt != info.videoTrack || at != info.audioTrack) {
                    info.videoTrack = vt;
                    info.audioTrack = at;
                    if (n != null) n.onRemoteTrackAvailableNotify(uid, at, vt);
                    if (autoSubscribe && l != null) l.onSubscribeResult(uid, 0, vt, at);
                }
            }
            for (String uid : users.keySet()) {
                if (!present.contains(uid)) {
                    users.remove(uid);
                    if (n != null) n.onRemoteUserOffLineNotify(uid);
                }
            }
        }
    }
}
