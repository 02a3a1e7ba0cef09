/*
 * Draws a horizontal bar as three parts on one line: a thick line up to the current percent, the
 * percent text, then a thin line to the right edge. setMax and setProgress redraw at once.
 */
package com.example.ipad.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条：已完成部分、百分比文字、未完成部分
 */
public class NumberProgressBar extends View {

    private long max = 100;
    private long progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled by screen density: a 4 dp reached line, a 2 dp
        // unreached line and 14 dp text.
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.parseColor("#FF8933"));
        reachedPaint.setStrokeWidth(4 * density);
        unreachedPaint.setColor(Color.parseColor("#DDDDDD"));
        unreachedPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.parseColor("#FF8933"));
        textPaint.setTextSize(14 * density);
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The percent is an integer, and a max of 0 or below shows 0%. Example: progress 50 of max
        // 200 gives 25.
        int percent = max > 0 ? (int) (progress * 100 / max) : 0;
        String text = percent + "%";
        float textWidth = textPaint.measureText(text);
        // The label's width is taken out of the track so the label fits. On a 300 px view with no
        // padding and a 30 px label at 25%, the thick line ends at 67.5, the text spans to 97.5
        // and the thin line runs to 300.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float y = getHeight() / 2f;
        float reachedEnd = getPaddingLeft() + width * percent / 100f;
        canvas.drawLine(getPaddingLeft(), y, reachedEnd, y, reachedPaint);
        // Subtracting half of descent plus ascent centres the glyphs vertically on the line's y.
        canvas.drawText(text, reachedEnd, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawLine(reachedEnd + textWidth, y, getWidth() - getPaddingRight(), y, unreachedPaint);
    }
}
