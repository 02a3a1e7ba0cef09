/*
 * Binding class that fills FindClassFragment's three @BindView fields from the inflated layout and
 * clears them again in unbind.
 */
package com.example.ipad.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.example.ipad.R;
import com.stx.xhb.xbanner.XBanner;

public class FindClassFragment_ViewBinding implements Unbinder {
  private FindClassFragment target;

  @UiThread
  public FindClassFragment_ViewBinding(FindClassFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws instead of leaving
    // the field null.
    target.findBanner = Utils.findRequiredViewAsType(source, R.id.find_banner, "field 'findBanner'", XBanner.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
    target.tabViewpager = Utils.findRequiredViewAsType(source, R.id.tab_viewpager, "field 'tabViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FindClassFragment target = this.target;
    // unbind works once; target is set to null first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findBanner = null;
    target.tablayout = null;
    target.tabViewpager = null;
  }
}
