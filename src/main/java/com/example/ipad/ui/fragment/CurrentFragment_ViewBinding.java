/*
 * Wires CurrentFragment's currentRecy and srFind to R.id.current_recy and R.id.sr_find in the
 * inflated layout. It throws IllegalStateException when a view is missing or of the wrong type.
 * unbind nulls both fields.
 */
package com.example.ipad.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.ipad.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CurrentFragment_ViewBinding implements Unbinder {
  private CurrentFragment target;

  public CurrentFragment_ViewBinding(CurrentFragment target, View source) {
    this.target = target;

    target.currentRecy = Utils.findRequiredViewAsType(source, R.id.current_recy, "field 'currentRecy'", RecyclerView.class);
    target.srFind = Utils.findRequiredViewAsType(source, R.id.sr_find, "field 'srFind'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CurrentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Calling unbind a second time finds target null and throws.
    this.target = null;

    target.currentRecy = null;
    target.srFind = null;
  }
}
