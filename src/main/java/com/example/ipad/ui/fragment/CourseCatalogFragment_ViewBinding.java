/*
 * Wires CourseCatalogFragment's rvCoursecatalogueRecy and catalogSmart fields to views in the
 * inflated layout, following ButterKnife's Unbinder contract. The constructor looks the views up
 * by id. unbind nulls the fields and refuses a second call.
 */
package com.example.ipad.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.ipad.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseCatalogFragment_ViewBinding implements Unbinder {
  private CourseCatalogFragment target;

  public CourseCatalogFragment_ViewBinding(CourseCatalogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from source or the
    // view is not of the requested class.
    target.rvCoursecatalogueRecy = Utils.findRequiredViewAsType(source, R.id.rv_coursecatalogue_recy, "field 'rvCoursecatalogueRecy'", RecyclerView.class);
    target.catalogSmart = Utils.findRequiredViewAsType(source, R.id.catalog_smart, "field 'catalogSmart'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CourseCatalogFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCoursecatalogueRecy = null;
    target.catalogSmart = null;
  }
}
