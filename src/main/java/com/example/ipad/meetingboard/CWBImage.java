package com.example.ipad.meetingboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * An image on a page: its place and size in page coordinates and the name of its file in the
 * board's temp folder (&lt;objectId&gt;_&lt;boardId&gt;&lt;ext&gt;, the name it is uploaded and
 * downloaded under). Serialized (big-endian) as x, y, width, height, name length, UTF-8 name.
 */
public class CWBImage extends CWBObject {

    int X, Y, W, H;
    String FileName = "";
    Bitmap bitmap;

    CWBImage() {
        MainType = BoardConstants.WBMainType.wbmtImage;
    }

    public String GetFileName() {
        return FileName;
    }

    /** Loads the picture; an image of no size takes the picture's size. */
    public void LoadImgFromFile(String path) {
        Bitmap loaded = BitmapFactory.decodeFile(path);
        if (loaded == null) return;
        bitmap = loaded;
        if (W <= 0 || H <= 0) {
            W = loaded.getWidth();
            H = loaded.getHeight();
        }
    }

    @Override
    public long WriteToBuffer(byte[] buf) {
        try {
            byte[] name = FileName.getBytes(StandardCharsets.UTF_8);
            ByteBuffer out = ByteBuffer.wrap(buf);
            out.putInt(X).putInt(Y).putInt(W).putInt(H).putInt(name.length).put(name);
            return out.position();
        } catch (BufferOverflowException e) {
            return 0;
        }
    }

    static CWBImage ReadFromBuffer(byte[] buf, int len) {
        try {
            ByteBuffer in = ByteBuffer.wrap(buf, 0, len);
            CWBImage img = new CWBImage();
            img.X = in.getInt();
            img.Y = in.getInt();
            img.W = in.getInt();
            img.H = in.getInt();
            byte[] name = new byte[in.getInt()];
            in.get(name);
            img.FileName = new String(name, StandardCharsets.UTF_8);
            return img;
        } catch (BufferUnderflowException | NegativeArraySizeException e) {
            return null;
        }
    }

    @Override
    void draw(Canvas canvas, CWBPage page) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new RectF(X, Y, X + W, Y + H), null);
        }
    }
}
