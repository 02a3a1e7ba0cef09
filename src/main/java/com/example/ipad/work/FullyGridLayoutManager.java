/*
 * Passes span count, orientation and the reverse flag to GridLayoutManager unchanged and overrides
 * nothing else.
 */
package com.example.ipad.work;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 放在滚动页面里的网格：按内容的全部高度排版
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
