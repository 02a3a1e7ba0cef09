/*
 * Wraps one MediaPlayer, created fresh by each play() and released by stop(). The prepared flag
 * gates pause, continueplay, seekTo and getMediaDuration. The surface callbacks attach and detach
 * the display as the surface comes and goes, and a main-thread Runnable reports the position while
 * playing. Call setUrl before play; finishVideo ends use of the view.
 */
package com.example.ipad.meetingboard;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays the class's shared media with Android's MediaPlayer, showing video on this surface
 * (audio plays with the view hidden). play() prepares asynchronously; onStart follows once
 * playback has begun, and onPlaying reports the position every second.
 */
public class PlaySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnVideoPlayingListener {
        void onPlayOver();

        void onStart();

        void onPlaying(int progress, int duration);

        void onVideoSize(int videoSize);

        void onVideoSizeChanged(int videoWidth, int videoHeight);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    /**
     * True only from onPrepared until stop; while false, the control methods do nothing and the
     * duration is 0.
     */
    private boolean prepared;
    private String url;
    private OnVideoPlayingListener listener;

    /**
     * Reposts itself only while playing, so a pause ends the chain and continueplay starts it
     * again.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (listener != null) listener.onPlaying(player.getCurrentPosition(), player.getDuration());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PlaySurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public PlaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnVideoPlayingListener(OnVideoPlayingListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Starts the media of setUrl from the beginning. */
    public void play() {
        // Releases any previous player first, so only one is alive.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            Log.e("PlaySurfaceView", "cannot play " + url, e);
            stop();
            return;
        }
        // Without a valid surface yet, surfaceCreated attaches it later; audio plays either way.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            handler.post(progress);
            if (listener != null) listener.onStart();
        });
        // Completion leaves the player and prepared as they are; only stop releases them.
        player.setOnCompletionListener(mp -> {
            if (listener != null) listener.onPlayOver();
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) listener.onVideoSizeChanged(width, height);
        });
        player.prepareAsync();
    }

    public void pause() {
        if (prepared && player.isPlaying()) player.pause();
    }

    public void continueplay() {
        if (prepared && !player.isPlaying()) {
            player.start();
            // Restarts the one-second reports, whose chain ended when playback paused.
            handler.post(progress);
        }
    }

    public void seekTo(int ms) {
        if (prepared) player.seekTo(ms);
    }

    /** The media's length in ms, 0 before it is prepared. */
    public int getMediaDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void stop() {
        handler.removeCallbacks(progress);
        if (player != null) {
            // stop() is called on the player only after preparation; release runs in either case.
            if (prepared) player.stop();
            player.release();
            player = null;
        }
        prepared = false;
    }

    /** Stops and lets the surface go. */
    public void finishVideo() {
        stop();
        // After this, surface events no longer reach the view.
        getHolder().removeCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the display when the surface appears after play() has already begun.
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player no longer holds a destroyed surface.
        if (player != null) player.setDisplay(null);
    }
}
