/*
 * Shows a countdown ring, with its time measured from the uptime clock at startCountDown rather
 * than by counting ticks, so late frames do not add drift. A main-thread Handler runs tick every
 * 100 ms: it reports whole seconds when they change, redraws, and ends the chain once none are
 * left. setStartCountValue must come before startCountDown; restart and detaching from the window
 * cancel the chain.
 */
package com.example.ipad.meetingboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties over a number of seconds with the seconds left in its middle. restTime is
 * called each second and onCountDownFinish at the end; the interpolator shapes the ring's sweep.
 */
public class CircleCountDownView extends View {

    public interface CountDownListener {
        void restTime(long restSecond);

        void onCountDownFinish();
    }

    public interface AnimationInterpolator {
        float getInterpolation(float progress);
    }

    /**
     * Redraw interval; the ring moves smoothly while restTime still fires only when the shown
     * second changes.
     */
    private static final long FRAME_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int startSeconds;
    /**
     * 0 means not started, and then the ring is full and the full count is shown.
     */
    private long startTime;
    private long lastReported;
    private boolean running;
    private CountDownListener listener;
    private AnimationInterpolator interpolator;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long left = restSeconds();
            // With 5 seconds the listener gets 5, 4, 3, 2, 1, 0, each once; lastReported = -1
            // makes the first tick report.
            if (left != lastReported) {
                lastReported = left;
                if (listener != null) listener.restTime(left);
            }
            invalidate();
            // onCountDownFinish comes after the final restTime(0), and no further tick is posted.
            if (left <= 0) {
                running = false;
                if (listener != null) listener.onCountDownFinish();
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8);
        ringPaint.setColor(Color.rgb(0xFF, 0x89, 0x33));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36);
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setAnimationInterpolator(AnimationInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setStartCountValue(int seconds) {
        startSeconds = seconds;
    }

    /** Stops any running count and shows a full ring. */
    public void restart() {
        running = false;
        handler.removeCallbacks(tick);
        startTime = 0;
        invalidate();
    }

    public void startCountDown() {
        // Dropping a pending tick first keeps a single chain when startCountDown is called twice.
        handler.removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        lastReported = -1;
        running = true;
        handler.post(tick);
    }

    private long restSeconds() {
        long elapsed = startTime == 0 ? 0 : SystemClock.uptimeMillis() - startTime;
        // Rounds up: with 5 s and 4001 ms gone, (5000 - 4001 + 999) / 1000 = 1; it reaches 0 at
        // 5000 ms. max keeps it from going negative later.
        return Math.max(0, (startSeconds * 1000L - elapsed + 999) / 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the chain so it does not keep posting for a view that has left the window.
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float progress = 0;
        // startSeconds > 0 avoids dividing by zero; min caps progress at 1 after the end.
        if (startTime != 0 && startSeconds > 0) {
            progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (startSeconds * 1000f));
        }
        if (interpolator != null) progress = interpolator.getInterpolation(progress);
        float inset = ringPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at the top (-90 degrees); the sweep shrinks from 360 to 0 as progress goes from 0
        // to 1.
        canvas.drawArc(oval, -90, 360 * (1 - progress), false, ringPaint);
        // Offsets the baseline by half of ascent plus descent so the digits sit centred
        // vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(restSeconds()), getWidth() / 2f, y, textPaint);
    }
}
