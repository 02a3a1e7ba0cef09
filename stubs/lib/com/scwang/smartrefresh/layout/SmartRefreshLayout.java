/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves
 * (the served 2.x kernel, io.github.scwang90:refresh-layout-kernel, is built on the old support
 * library, not AndroidX). A layout around one content view: pulling down while the content is at its
 * top, past the header's height, refreshes (OnRefreshListener.onRefresh) until finishRefresh;
 * pulling up while it is at its end loads more (onLoadMore of an OnRefreshLoadMoreListener) until
 * finishLoadMore, unless finishLoadMoreWithNoMoreData said there is no more (resetNoMoreData undoes
 * that). autoRefresh starts a refresh at once.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int triggerHeight;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private boolean dragging;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = indicator(Gravity.TOP);
        footer = indicator(Gravity.BOTTOM);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /** The background colour of the header and footer (the first colour). */
    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        // Only the first colour id is used, as the background of both bars; in SmartRefreshLayout
        // the second colour also reaches the header and footer, as their accent (text) colour.
        if (colorIds.length > 0) {
            int color = ContextCompat.getColor(getContext(), colorIds[0]);
            header.setBackgroundColor(color);
            footer.setBackgroundColor(color);
        }
        return this;
    }

    /** Starts a refresh; false when one is running, more is loading, or no one listens. */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loading || refreshListener == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        // The content jumps straight back to offset 0, whereas SmartRefreshLayout animates the
        // header closed.
        settle();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        settle();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            dragging = (dy > touchSlop && refreshListener != null && !canContentScroll(-1))
                    || (dy < -touchSlop && canLoadMore() && !canContentScroll(1));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loading) {
                    return true;
                }
                float dy = (ev.getY() - downY) / 2;
                offset = dy > 0 && refreshListener != null ? dy : dy < 0 && canLoadMore() ? dy : 0;
                header.setText(offset >= triggerHeight ? "释放立即刷新" : "下拉可以刷新");
                footer.setText(-offset >= triggerHeight ? "释放立即加载" : "上拉加载更多");
                moveContent(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!refreshing && !loading) {
                    if (offset >= triggerHeight) {
                        startRefresh();
                    } else if (-offset >= triggerHeight) {
                        startLoadMore();
                    } else {
                        settle();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        moveContent(triggerHeight);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        footer.setText("正在加载...");
        moveContent(-triggerHeight);
        loadMoreListener.onLoadMore(this);
    }

    private void settle() {
        if (!refreshing && !loading) {
            offset = 0;
            moveContent(0);
        }
    }

    private void moveContent(float y) {
        header.setVisibility(y > 0 ? VISIBLE : GONE);
        footer.setVisibility(y < 0 ? VISIBLE : GONE);
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
    }

    private boolean canLoadMore() {
        return loadMoreListener != null && !noMoreData;
    }

    private boolean canContentScroll(int direction) {
        View content = content();
        return content != null && content.canScrollVertically(direction);
    }

    /** The first child that is not the header or the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private TextView indicator(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, triggerHeight, gravity));
        return view;
    }
}
