/*
 * Draws a full-width rounded track and, over it, a fill whose width scales with the count given to
 * setCurrentCount, which requests a redraw.
 */
package com.example.ipad.wxapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.example.ipad.R;

/**
 * 错题数的进度条：错题越多条越长，满格是 MAX_COUNT 道
 */
public class CustomizedProgressBar extends View {

    public static final int MAX_COUNT = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int currentCount;

    public CustomizedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height, so both ends are semicircles.
        float radius = getHeight() / 2f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.wrong_progress_track));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.wrong_progress));
        // The count is capped at MAX_COUNT: at width 200, a count of 3 fills 60 px and a count of
        // 15 fills all 200.
        rect.right = getWidth() * Math.min(currentCount, MAX_COUNT) / (float) MAX_COUNT;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
