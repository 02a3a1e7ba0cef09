/*
 * Binds the three annotated views of WorkDetailsActivity from a root view and clears them again in
 * unbind.
 */
package com.example.ipad.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.ipad.R;
import com.zhy.autolayout.AutoLinearLayout;

public class WorkDetailsActivity_ViewBinding implements Unbinder {
  private WorkDetailsActivity target;

  public WorkDetailsActivity_ViewBinding(WorkDetailsActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public WorkDetailsActivity_ViewBinding(WorkDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted field name appears in that error.
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", AutoLinearLayout.class);
    target.workName = Utils.findRequiredViewAsType(source, R.id.work_name, "field 'workName'", TextView.class);
    target.workRecy = Utils.findRequiredViewAsType(source, R.id.work_recy, "field 'workRecy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkDetailsActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.workName = null;
    target.workRecy = null;
  }
}
