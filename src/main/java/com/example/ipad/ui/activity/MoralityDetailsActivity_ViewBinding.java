/*
 * Binds the one JzvdStd player of MoralityDetailsActivity by id, and unbind clears it once.
 */
package com.example.ipad.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.example.ipad.R;

public class MoralityDetailsActivity_ViewBinding implements Unbinder {
  private MoralityDetailsActivity target;

  public MoralityDetailsActivity_ViewBinding(MoralityDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoralityDetailsActivity_ViewBinding(MoralityDetailsActivity target, View source) {
    this.target = target;

    // Throws if R.id.videoView is missing from the layout or is not a JzvdStd.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", JzvdStd.class);
  }

  @Override
  public void unbind() {
    MoralityDetailsActivity target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
