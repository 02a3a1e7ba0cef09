/*
 * Stand-in for the JiaoZi video player (cn.jzvd), whose served versions lack Jzvd.resetAllVideos()
 * and (7.1.0, the last with thumbImageView) reach for android.support.v7 classes on the full-screen
 * path. A plain player: Android's MediaPlayer plays the URL on a SurfaceView; one video plays at a
 * time; full screen moves the player over the activity's content, and backPress() brings it back.
 */
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class Jzvd extends FrameLayout implements SurfaceHolder.Callback {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_ERROR = 4;

    /** The player that is playing or paused, and the one in full screen. */
    static Jzvd current;
    static Jzvd fullscreenJzvd;

    public String url;
    public String title;
    public int state = STATE_NORMAL;
    public boolean fullscreen;
    protected MediaPlayer player;
    protected final SurfaceView surfaceView;
    /** The surface to draw on, while there is one. */
    private SurfaceHolder surface;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, String title) {
        this.url = url;
        this.title = title;
        setState(STATE_NORMAL);
    }

    /** Plays the URL from the start; any other video stops. */
    public void startVideo() {
        if (current != null) {
            current.release(STATE_NORMAL);
        }
        current = this;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            setState(STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> release(STATE_NORMAL));
        player.setOnErrorListener((mp, what, extra) -> {
            release(STATE_ERROR);
            return true;
        });
        try {
            player.setDataSource(url);
            if (surface != null) {
                player.setDisplay(surface);
            }
            player.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            release(STATE_ERROR);
        }
    }

    public void pauseOrResume() {
        if (state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSE);
        } else if (state == STATE_PAUSE) {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    private void release(int newState) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (current == this) {
            current = null;
        }
        setState(newState);
    }

    public void gotoFullscreen() {
        Activity activity = activity();
        if (fullscreen || activity == null) {
            return;
        }
        fullscreenJzvd = this;
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullscreen = true;
        setState(state);
    }

    public void exitFullscreen() {
        if (!fullscreen) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        activity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullscreen = false;
        fullscreenJzvd = null;
        setState(state);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Back: a player in full screen goes back to its place, and the key is used up. */
    public static boolean backPress() {
        if (fullscreenJzvd != null) {
            fullscreenJzvd.exitFullscreen();
            return true;
        }
        return false;
    }

    /** Stops the video that plays, leaves full screen and shows the players' first frame again. */
    public static void resetAllVideos() {
        if (fullscreenJzvd != null) {
            fullscreenJzvd.exitFullscreen();
        }
        if (current != null) {
            current.release(STATE_NORMAL);
        }
    }

    protected void setState(int state) {
        this.state = state;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
