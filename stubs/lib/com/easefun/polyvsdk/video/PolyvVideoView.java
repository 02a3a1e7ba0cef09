/*
 * Stand-in for the Polyv VOD player view (com.easefun.polyvsdk.video), a vendor SDK no registry
 * serves: a plain player that holds the video id and line it is given and whether it plays, and
 * shows them as text on black instead of decoding video.
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PolyvVideoView extends TextView {

    private String vid;
    private int line;
    private boolean playing;

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /** The video to play and the line (CDN) to play it from. */
    public void setVid(String vid, int line) {
        this.vid = vid;
        this.line = line;
        playing = false;
        show();
    }

    public void start() {
        playing = vid != null && !vid.isEmpty();
        show();
    }

    public void pause() {
        playing = false;
        show();
    }

    private void show() {
        setText((playing ? "▶ " : "❚❚ ") + vid + " (" + line + ")");
    }
}
