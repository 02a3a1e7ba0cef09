/*
 * Binds MoralityFragment's moralityTab and moralityVp from the inflated view by id, failing if
 * either id is missing or has the wrong type. unbind clears both fields once and throws on a
 * second call.
 */
package com.example.ipad.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.example.ipad.R;

public class MoralityFragment_ViewBinding implements Unbinder {
  private MoralityFragment target;

  @UiThread
  public MoralityFragment_ViewBinding(MoralityFragment target, View source) {
    this.target = target;

    target.moralityTab = Utils.findRequiredViewAsType(source, R.id.morality_tab, "field 'moralityTab'", XTabLayout.class);
    target.moralityVp = Utils.findRequiredViewAsType(source, R.id.morality_vp, "field 'moralityVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first; a null field means unbind already ran.
    MoralityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moralityTab = null;
    target.moralityVp = null;
  }
}
