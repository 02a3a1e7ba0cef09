/*
 * Binds MoralityTabFragment's moralityRecycle and moralitySr from the inflated view by id, failing
 * if either is missing or of another type. unbind nulls both fields and may run only once.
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

public class MoralityTabFragment_ViewBinding implements Unbinder {
  private MoralityTabFragment target;

  @UiThread
  public MoralityTabFragment_ViewBinding(MoralityTabFragment target, View source) {
    this.target = target;

    target.moralityRecycle = Utils.findRequiredViewAsType(source, R.id.morality_recycle, "field 'moralityRecycle'", RecyclerView.class);
    target.moralitySr = Utils.findRequiredViewAsType(source, R.id.morality_sr, "field 'moralitySr'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because target is cleared before the fields, a repeated unbind finds null and throws
    // IllegalStateException.
    MoralityTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moralityRecycle = null;
    target.moralitySr = null;
  }
}
