/*
 * Connects TabFragment's grid and refresh-layout fields to views in its inflated layout, looking
 * up each by id and casting it to the field's type. unbind sets both fields to null and may run
 * only once.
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

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  @UiThread
  public TabFragment_ViewBinding(TabFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the exception if the view is missing or has the wrong type.
    target.findRecycle = Utils.findRequiredViewAsType(source, R.id.find_recycle, "field 'findRecycle'", RecyclerView.class);
    target.srTab = Utils.findRequiredViewAsType(source, R.id.sr_tab, "field 'srTab'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findRecycle = null;
    target.srTab = null;
  }
}
