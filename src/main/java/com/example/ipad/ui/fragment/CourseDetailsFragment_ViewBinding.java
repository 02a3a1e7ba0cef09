/*
 * Binds CourseDetailsFragment.rvWebview to R.id.rv_webview on construction and nulls it in unbind.
 * It throws IllegalStateException if the view is missing or of another type, or if unbind runs
 * twice.
 */
package com.example.ipad.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.ipad.R;

public class CourseDetailsFragment_ViewBinding implements Unbinder {
  private CourseDetailsFragment target;

  public CourseDetailsFragment_ViewBinding(CourseDetailsFragment target, View source) {
    this.target = target;

    target.rvWebview = Utils.findRequiredViewAsType(source, R.id.rv_webview, "field 'rvWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    CourseDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWebview = null;
  }
}
