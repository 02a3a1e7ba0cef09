/*
 * A RecyclerView adapter base that adds nothing of its own, together with an item decoration that
 * reserves space under every row and paints the given drawable there.
 */
package com.example.ipad.webrtc.activity;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the video list adapters.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Draws the divider below each row and leaves room for it. */
    public static class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

        private final Drawable divider;

        public DividerGridItemDecoration(Drawable divider) {
            this.divider = divider;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A drawable with no intrinsic height, such as a ColorDrawable reporting -1, gets a 1
            // px divider. This fallback must match the height used in onDraw.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int height = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Each divider spans the child's width and sits in the gap that getItemOffsets
                // reserved below that child.
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height);
                divider.draw(c);
            }
        }
    }
}
