/*
 * Holds one stroke as interleaved x and y values in a growable short array, writes it in the
 * board's serialized form and rebuilds it from that form through AddPoint. draw turns the points
 * into one rounded path, and for an eraser it reads the colour from the page passed in instead of
 * the stroke's own colour.
 */
package com.example.ipad.meetingboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A pen or eraser stroke in page coordinates. Serialized (big-endian) as shape type, colour
 * (0x00BBGGRR), width, point count, then x and y of each point as 16-bit values. An eraser stroke
 * paints the page's background colour.
 */
public class CWBShape extends CWBObject {

    /** Points of one stroke; BoardView starts a new stroke when one is full, so it fits 2 KB. */
    static final int MAX_POINTS = 400;

    BoardConstants.WBShapeType ShapeType;
    int Color;
    int Width;
    /**
     * x and y alternate; only the first count * 2 entries hold points, and the rest is spare room.
     */
    short[] points = new short[16];
    int count;

    CWBShape(BoardConstants.WBShapeType type, int color, int width) {
        MainType = BoardConstants.WBMainType.wbmtShape;
        ShapeType = type;
        Color = color;
        Width = width;
    }

    void AddPoint(int x, int y) {
        // Doubles the array when the next pair will not fit: with 16 entries and count 8, it grows
        // to 32 and the 16 used entries are copied.
        if (count * 2 + 2 > points.length) {
            short[] bigger = new short[points.length * 2];
            System.arraycopy(points, 0, bigger, 0, count * 2);
            points = bigger;
        }
        // Only the low 16 bits of each coordinate are kept, which is the width the serialized form
        // uses.
        points[count * 2] = (short) x;
        points[count * 2 + 1] = (short) y;
        count++;
    }

    @Override
    public long WriteToBuffer(byte[] buf) {
        try {
            ByteBuffer out = ByteBuffer.wrap(buf);
            // 16 header bytes, then 4 bytes per point: 400 points take 16 + 1600 = 1616 bytes.
            out.putInt(ShapeType.ordinal()).putInt(Color).putInt(Width).putInt(count);
            for (int i = 0; i < count * 2; i++) {
                out.putShort(points[i]);
            }
            return out.position();
        } catch (BufferOverflowException e) {
            return 0;
        }
    }

    static CWBShape ReadFromBuffer(byte[] buf, int len) {
        try {
            ByteBuffer in = ByteBuffer.wrap(buf, 0, len);
            // Arguments are evaluated left to right, so the ints are read in written order: type,
            // colour, width. A type ordinal outside the enum throws
            // ArrayIndexOutOfBoundsException, which gives null.
            CWBShape shape = new CWBShape(BoardConstants.WBShapeType.values()[in.getInt()], in.getInt(), in.getInt());
            // A negative n adds no points; an n larger than the bytes left hits underflow, which
            // gives null.
            int n = in.getInt();
            for (int i = 0; i < n; i++) {
                shape.AddPoint(in.getShort(), in.getShort());
            }
            return shape;
        } catch (BufferUnderflowException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    void draw(Canvas canvas, CWBPage page) {
        if (count == 0) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(Width);
        // An eraser paints over earlier objects in the page colour rather than removing them.
        paint.setColor(BoardUtils.ToArgb(ShapeType == BoardConstants.WBShapeType.wbstErase ? page.PageBackColor : Color));
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 1; i < count; i++) {
            path.lineTo(points[i * 2], points[i * 2 + 1]);
        }
        // A path with only a moveTo draws nothing, so a single point gets a 0.1-long segment that
        // the round cap shows as a dot.
        if (count == 1) path.lineTo(points[0] + 0.1f, points[1]);
        canvas.drawPath(path, paint);
    }
}
