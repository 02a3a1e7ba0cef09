/*
 * Connects PreviousFragment's two annotated view fields to views in its inflated layout, and later
 * clears them. The constructor looks up each view by id and casts it to the field's type, and
 * fails if the view is absent. unbind sets both fields to null and may be called only once.
 */
package com.example.ipad.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.ipad.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PreviousFragment_ViewBinding implements Unbinder {
  private PreviousFragment target;

  @UiThread
  public PreviousFragment_ViewBinding(PreviousFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message when the id is missing or the view
    // has the wrong type.
    target.previousRecy = Utils.findRequiredViewAsType(source, R.id.previous_recy, "field 'previousRecy'", RecyclerView.class);
    target.srFindTwo = Utils.findRequiredViewAsType(source, R.id.sr_find_two, "field 'srFindTwo'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviousFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previousRecy = null;
    target.srFindTwo = null;
  }
}
