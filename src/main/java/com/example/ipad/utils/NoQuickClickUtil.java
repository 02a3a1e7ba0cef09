package com.example.ipad.utils;

import android.os.SystemClock;
import android.view.View;

import com.example.ipad.R;

/**
 * 防止快速重复点击
 */
public class NoQuickClickUtil {

    /**
     * @return 距离同一控件上次点击不足 intervalMs 毫秒时返回 true
     */
    public static boolean isInvalidClick(View v, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Object last = v.getTag(R.id.last_click_time);
        // The time is stored even on a rejected click, so each gap is measured from the previous
        // tap. With 500 ms, taps at 0, 300 and 700 ms return false, true, true.
        v.setTag(R.id.last_click_time, now);
        return last != null && now - (Long) last < intervalMs;
    }
}
