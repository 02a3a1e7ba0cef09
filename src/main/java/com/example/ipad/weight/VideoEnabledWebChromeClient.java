/*
 * Moves a page's fullscreen video view into the Activity's decor view and takes it out again.
 * onShowCustomView stores the view and its callback, and onHideCustomView and onBackPressed undo
 * this. A non-null customView marks fullscreen, so at most one custom view is shown at a time.
 * Each change is reported through the optional fullscreen callback.
 */
package com.example.ipad.weight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * 网页内视频全屏：全屏时把网页给出的视频视图铺满当前窗口，退出或返回键时收回，
 * 并通过 ToggledFullscreenCallback 通知页面切换全屏标志
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private ToggledFullscreenCallback toggledFullscreenCallback;
    private View customView;
    private CustomViewCallback customViewCallback;

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while one is shown, or a view whose context is not an Activity, is
        // declined at once, so the page still gets its hidden notice.
        if (customView != null || !(view.getContext() instanceof Activity)) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) ((Activity) view.getContext()).getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // When nothing is shown there is nothing to undo, so a stray hide fires no callbacks.
        if (customView == null) {
            return;
        }
        ((ViewGroup) customView.getParent()).removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    /**
     * 全屏时返回键先退出全屏，返回 true 表示已处理
     */
    public boolean onBackPressed() {
        if (customView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
