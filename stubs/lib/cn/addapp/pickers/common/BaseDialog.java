/*
 * Stand-in for the pickers library cn.addapp.pickers (not served): the dialog base class the app's
 * dialogs extend. A Dialog over the activity; the first show() builds the content through the
 * template methods setContentViewBefore, makeContentView and setContentViewAfter. onDismiss runs on
 * every dismissal, then the listener given to setOnDismissListener (unless that is this dialog).
 */
package cn.addapp.pickers.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BaseDialog<V extends View> implements DialogInterface.OnDismissListener {

    protected Activity activity;
    protected int screenWidthPixels;
    private final Dialog dialog;
    private final FrameLayout rootLayout;
    private int width;
    private boolean built;
    private DialogInterface.OnDismissListener onDismissListener;

    public BaseDialog(Activity activity) {
        this.activity = activity;
        screenWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        rootLayout = new FrameLayout(activity);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootLayout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                BaseDialog.this.onDismiss(d);
                if (onDismissListener != null && onDismissListener != BaseDialog.this) {
                    onDismissListener.onDismiss(d);
                }
            }
        });
    }

    public Context getContext() {
        return activity;
    }

    protected void setContentViewBefore() {
    }

    protected abstract V makeContentView();

    protected void setContentViewAfter(V contentView) {
    }

    /** The dialog's width in pixels. */
    public void setWidth(int width) {
        this.width = width;
        applyWidth();
    }

    public void show() {
        if (!built) {
            built = true;
            setContentViewBefore();
            V contentView = makeContentView();
            rootLayout.addView(contentView);
            setContentViewAfter(contentView);
        }
        dialog.show();
        applyWidth();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    private void applyWidth() {
        Window window = dialog.getWindow();
        if (width > 0 && window != null) {
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
