package com.example.ipad.meetingboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The whiteboard: pages of pen and eraser strokes and images, drawn fitted to the view's width and
 * scrolled with View's own scroll. A touch scrolls, draws or erases depending on PrepareDraw; each
 * finished stroke is reported to notifyMsg. RunActionCommand applies the board commands of the
 * class: 8708 add object, 8709 delete object, 8716 clear page, 8717 add page, 8718 delete page,
 * 8719 select page (fields as LoadMessageHandler in MeetingBoardActivity sends them).
 * <p>
 * Board file (.eic), big-endian: "EIC1", page count, current page index, then per page id, width,
 * height, background colour, object count, and per object main type, id, serialized length,
 * serialized bytes and, for an image, the length and bytes of its picture (0 when it has none).
 */
public class BoardView extends View {

    private static final int MAGIC = 0x45494331;
    private static final int PAGE_WIDTH = 1024, PAGE_HEIGHT = 768, PAGE_WHITE = 0x00FFFFFF;
    private static final int ERASER_WIDTH = 24;

    public int BoardId;
    public NotifyMsg notifyMsg;
    /**
     * True while commands are collected rather than drawn; it starts true, so the sequence the
     * server replays to a joining member is collected until its last packet.
     */
    public boolean bLoadCacheMsg = true;
    public CWBPage CurrentPage;

    private final List<CWBPage> pages = new ArrayList<>();
    private final Paint pagePaint = new Paint();
    private String tmpPath = "";
    private BoardConstants.WBShapeType drawType = BoardConstants.WBShapeType.wbstDrag;
    private int lineWidth = 2;
    private int lineColor;
    private CWBShape stroke;
    private float lastX, lastY;
    private boolean saved = true;
    private boolean penAdjust;

    public BoardView(Context context) {
        super(context);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetRootTmpPath(String path) {
        tmpPath = path;
    }

    public String getTmpPath() {
        return tmpPath;
    }

    /** Removes every page; NewFile or LoadFile gives the board pages again. */
    public void ResetBoard() {
        pages.clear();
        CurrentPage = null;
        stroke = null;
        saved = true;
        scrollTo(0, 0);
        invalidate();
    }

    /** One empty white page. */
    public void NewFile() {
        pages.clear();
        CurrentPage = new CWBPage(1, PAGE_WIDTH, PAGE_HEIGHT, PAGE_WHITE);
        pages.add(CurrentPage);
        saved = true;
        scrollTo(0, 0);
        invalidate();
    }

    public void CloseBoardView() {
        notifyMsg = null;
        ResetBoard();
    }

    public void PrepareDraw(BoardConstants.WBShapeType type) {
        drawType = type;
    }

    /** The next stroke calibrates the pen: it is not kept, and onAdjustOver follows it. */
    public void StartPenAdjust() {
        penAdjust = true;
    }

    public void SetDefLineWidth(int width) {
        lineWidth = width;
    }

    /** A colour in the board's format (BoardUtils.GetRGB). */
    public void SetDefLineColor(int color) {
        lineColor = color;
    }

    /** Pages are always fitted to the width; this shows the page from its top. */
    public void AdjustView(BoardConstants.ViewAdjustType type) {
        scrollTo(0, 0);
        invalidate();
    }

    public CWBObject getObj(int objectId) {
        for (CWBPage page : pages) {
            CWBObject obj = page.find(objectId);
            if (obj != null) return obj;
        }
        return null;
    }

    public int GetPageID(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index).PageID : 0;
    }

    public CWBPage GetPage(int pageId) {
        for (CWBPage page : pages) {
            if (page.PageID == pageId) return page;
        }
        return null;
    }

    public int GetCurrPageIndex() {
        return pages.indexOf(CurrentPage);
    }

    /** The user whose objects a clear removes; 0, everyone's, as this board keeps no owners. */
    public int GetUser() {
        return 0;
    }

    /** False once the board changed after the last NewFile, LoadFile or SaveFile. */
    public boolean isSaved() {
        return saved;
    }

    public void SelectPage(int index, boolean sync) {
        if (index < 0 || index >= pages.size()) return;
        CurrentPage = pages.get(index);
        scrollTo(0, 0);
        invalidate();
        if (sync && notifyMsg != null) notifyMsg.onSelectPage(index, true);
    }

    public void ClearScreen(boolean sync) {
        if (CurrentPage == null) return;
        CurrentPage.objects.clear();
        saved = false;
        invalidate();
        if (notifyMsg != null) notifyMsg.onClearScreen(GetCurrPageIndex(), sync);
    }

    /** Scrolls by a move made on a view of size dw x dh, scaled to this view. */
    public void ScrollBoard(int dx, int dy, int dw, int dh) {
        float fx = dw > 0 && getWidth() > 0 ? getWidth() / (float) dw : 1;
        float fy = dh > 0 && getHeight() > 0 ? getHeight() / (float) dh : 1;
        scrollWithin(getScrollX() + Math.round(dx * fx), getScrollY() + Math.round(dy * fy));
    }

    /**
     * Copies a picture into the temp folder as &lt;id&gt;_&lt;board&gt;&lt;ext&gt; and puts it on
     * the page at x, y; fit shrinks it to the page's width. notify reports it to notifyMsg.
     */
    public void InsertImg(String path, int x, int y, boolean notify, boolean fit) {
        if (CurrentPage == null) return;
        CWBImage img = new CWBImage();
        img.ObjectID = nextObjectId();
        img.X = x;
        img.Y = y;
        img.FileName = img.ObjectID + "_" + BoardId + new BoardUtils().getExtensionName(path);
        File dest = new File(tmpPath, img.FileName);
        try {
            Files.copy(new File(path).toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        img.LoadImgFromFile(dest.getPath());
        if (img.bitmap == null) return;
        if (fit && img.W > CurrentPage.Width - x) {
            img.H = img.H * (CurrentPage.Width - x) / img.W;
            img.W = CurrentPage.Width - x;
        }
        CurrentPage.objects.add(img);
        saved = false;
        invalidate();
        if (notify && notifyMsg != null) notifyMsg.onAddObject(img.ObjectID);
    }

    /** Redraws after the page's pictures were reloaded. */
    public void SaveBack(Object unused) {
        invalidate();
    }

    public void RefreshCurrentPage() {
        invalidate();
    }

    /** Applies a board command of the class; while bLoadCacheMsg is set the redraw waits. */
    public void RunActionCommand(SeriallyPacket packet) {
        switch (packet.Command()) {
            case 8708: {
                if (CurrentPage == null) return;
                byte[] buf = packet.AsBytes(5);
                CWBObject obj = CWBObject.read(packet.AsInt(4), buf, buf.length);
                if (obj == null) return;
                obj.ObjectID = packet.AsInt(3);
                CurrentPage.objects.remove(CurrentPage.find(obj.ObjectID));
                CurrentPage.objects.add(obj);
                if (obj instanceof CWBImage) CurrentPage.LoadResource(tmpPath);
                break;
            }
            case 8709:
                for (CWBPage page : pages) {
                    page.objects.remove(page.find(packet.AsInt(3)));
                }
                break;
            case 8716: {
                CWBPage page = GetPage(packet.AsInt(3));
                if (page == null) return;
                page.objects.clear();
                break;
            }
            case 8717: {
                int width = packet.AsInt(5), height = packet.AsInt(6);
                CWBPage page = new CWBPage(packet.AsInt(3), width > 0 ? width : PAGE_WIDTH,
                        height > 0 ? height : PAGE_HEIGHT, packet.AsInt(8));
                pages.add(Math.max(0, Math.min(packet.AsInt(4), pages.size())), page);
                if (CurrentPage == null) CurrentPage = page;
                break;
            }
            case 8718: {
                CWBPage page = GetPage(packet.AsInt(3));
                if (page == null) return;
                int index = pages.indexOf(page);
                pages.remove(page);
                if (page == CurrentPage) {
                    CurrentPage = pages.isEmpty() ? null : pages.get(Math.min(index, pages.size() - 1));
                }
                break;
            }
            case 8719: {
                CWBPage page = GetPage(packet.AsInt(3));
                if (page == null) return;
                CurrentPage = page;
                scrollTo(0, 0);
                break;
            }
            default:
                return;
        }
        saved = false;
        if (!bLoadCacheMsg) invalidate();
    }

    public void SaveFile(String path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
            out.writeInt(MAGIC);
            out.writeInt(pages.size());
            out.writeInt(GetCurrPageIndex());
            byte[] buf = new byte[8192];
            for (CWBPage page : pages) {
                out.writeInt(page.PageID);
                out.writeInt(page.Width);
                out.writeInt(page.Height);
                out.writeInt(page.PageBackColor);
                out.writeInt(page.objects.size());
                for (CWBObject obj : page.objects) {
                    int len = (int) obj.WriteToBuffer(buf);
                    out.writeInt(obj.MainType.ordinal());
                    out.writeInt(obj.ObjectID);
                    out.writeInt(len);
                    out.write(buf, 0, len);
                    if (obj instanceof CWBImage) {
                        File picture = new File(tmpPath, ((CWBImage) obj).FileName);
                        byte[] bytes = picture.isFile() ? Files.readAllBytes(picture.toPath()) : new byte[0];
                        out.writeInt(bytes.length);
                        out.write(bytes);
                    }
                }
            }
        }
        saved = true;
    }

    /** Loads a board file in place of the pages; pictures go into the temp folder. */
    public void LoadFile(String path) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            if (in.readInt() != MAGIC) throw new IOException("not a board file: " + path);
            List<CWBPage> loaded = new ArrayList<>();
            int pageCount = in.readInt();
            int current = in.readInt();
            for (int p = 0; p < pageCount; p++) {
                CWBPage page = new CWBPage(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                int objectCount = in.readInt();
                for (int o = 0; o < objectCount; o++) {
                    int mainType = in.readInt();
                    int id = in.readInt();
                    byte[] buf = new byte[in.readInt()];
                    in.readFully(buf);
                    CWBObject obj = CWBObject.read(mainType, buf, buf.length);
                    if (obj == null) throw new IOException("bad object in " + path);
                    obj.ObjectID = id;
                    if (obj instanceof CWBImage) {
                        byte[] picture = new byte[in.readInt()];
                        in.readFully(picture);
                        CWBImage img = (CWBImage) obj;
                        // a name with a folder in it would leave the temp folder
                        if (picture.length > 0 && new File(img.FileName).getName().equals(img.FileName)) {
                            Files.write(new File(tmpPath, img.FileName).toPath(), picture);
                            img.LoadImgFromFile(tmpPath + "/" + img.FileName);
                        }
                    }
                    page.objects.add(obj);
                }
                loaded.add(page);
            }
            pages.clear();
            pages.addAll(loaded);
            CurrentPage = pages.isEmpty() ? null : pages.get(current >= 0 && current < pages.size() ? current : 0);
        }
        saved = true;
        scrollTo(0, 0);
        invalidate();
    }

    private int nextObjectId() {
        int max = 0;
        for (CWBPage page : pages) {
            for (CWBObject obj : page.objects) {
                max = Math.max(max, obj.ObjectID);
            }
        }
        return max + 1;
    }

    private float scale() {
        return CurrentPage != null && getWidth() > 0 ? getWidth() / (float) CurrentPage.Width : 1;
    }

    private void scrollWithin(int x, int y) {
        float s = scale();
        int maxX = CurrentPage == null ? 0 : Math.max(0, Math.round(CurrentPage.Width * s) - getWidth());
        int maxY = CurrentPage == null ? 0 : Math.max(0, Math.round(CurrentPage.Height * s) - getHeight());
        scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (CurrentPage == null) return false;
        float s = scale();
        int px = Math.round((event.getX() + getScrollX()) / s);
        int py = Math.round((event.getY() + getScrollY()) / s);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (drawType != BoardConstants.WBShapeType.wbstDrag) {
                    stroke = newStroke();
                    stroke.AddPoint(px, py);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) {
                    if (stroke.count >= CWBShape.MAX_POINTS) {
                        // a full stroke is sent and the line goes on from its last point
                        short[] last = {stroke.points[stroke.count * 2 - 2], stroke.points[stroke.count * 2 - 1]};
                        finishStroke();
                        stroke = newStroke();
                        stroke.AddPoint(last[0], last[1]);
                    }
                    stroke.AddPoint(px, py);
                } else if (drawType == BoardConstants.WBShapeType.wbstDrag) {
                    scrollWithin(getScrollX() + Math.round(lastX - event.getX()), getScrollY() + Math.round(lastY - event.getY()));
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stroke != null) finishStroke();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private CWBShape newStroke() {
        boolean erase = drawType == BoardConstants.WBShapeType.wbstErase;
        return new CWBShape(drawType, lineColor, erase ? ERASER_WIDTH : lineWidth);
    }

    private void finishStroke() {
        CWBShape done = stroke;
        stroke = null;
        if (penAdjust) {
            penAdjust = false;
            if (notifyMsg != null) notifyMsg.onAdjustOver();
            return;
        }
        done.ObjectID = nextObjectId();
        CurrentPage.objects.add(done);
        saved = false;
        if (notifyMsg != null) notifyMsg.onAddObject(done.ObjectID);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (CurrentPage == null) return;
        float s = scale();
        canvas.save();
        canvas.scale(s, s);
        pagePaint.setColor(BoardUtils.ToArgb(CurrentPage.PageBackColor));
        canvas.drawRect(0, 0, CurrentPage.Width, CurrentPage.Height, pagePaint);
        for (CWBObject obj : CurrentPage.objects) {
            obj.draw(canvas, CurrentPage);
        }
        if (stroke != null) stroke.draw(canvas, CurrentPage);
        canvas.restore();
    }
}
