package com.example.ipad.utils;

import android.graphics.Color;

/**
 * The colour of the eye-care overlay: a warm amber that cuts blue light, stronger with the level.
 */
public class EyeCareColorUtil {

    /** level 0 (none) to 100 (strongest). */
    public static int getFilterColor(int level) {
        int percent = Math.max(0, Math.min(100, level));
        return Color.argb(percent * 180 / 100, 255, 170, 60);
    }
}
