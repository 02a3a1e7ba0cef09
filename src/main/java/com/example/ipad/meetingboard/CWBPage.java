package com.example.ipad.meetingboard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A board page: its id, size, background colour (0x00BBGGRR) and objects in drawing order.
 */
public class CWBPage {

    public int PageID;
    public int Width;
    public int Height;
    public int PageBackColor;
    final List<CWBObject> objects = new ArrayList<>();

    CWBPage(int id, int width, int height, int backColor) {
        PageID = id;
        Width = width;
        Height = height;
        PageBackColor = backColor;
    }

    /** Loads the pictures of images that have none yet from the temp folder. */
    public void LoadResource(String tmpPath) {
        for (CWBObject obj : objects) {
            if (obj instanceof CWBImage && ((CWBImage) obj).bitmap == null) {
                CWBImage img = (CWBImage) obj;
                if (new File(tmpPath, img.FileName).isFile()) {
                    img.LoadImgFromFile(tmpPath + "/" + img.FileName);
                }
            }
        }
    }

    CWBObject find(int objectId) {
        for (CWBObject obj : objects) {
            if (obj.ObjectID == objectId) return obj;
        }
        return null;
    }
}
