/*
 * Binding class that assigns MineClassFragment's four view fields and wires the two course radio
 * buttons to onViewClicked. It keeps the clicked views in its own fields so unbind can remove
 * their listeners. unbind then nulls every binding and may be called only once.
 */
package com.example.ipad.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ipad.R;
import com.example.ipad.weight.NoScrollViewPager;

public class MineClassFragment_ViewBinding implements Unbinder {
  private MineClassFragment target;

  /**
   * Kept so unbind can still reach the button after the target's fields are set to null.
   */
  private View currentCourseView;

  private View previousCourseView;

  @UiThread
  public MineClassFragment_ViewBinding(final MineClassFragment target, View source) {
    this.target = target;

    View view;
    target.mineViewpager = Utils.findRequiredViewAsType(source, R.id.mine_viewpager, "field 'mineViewpager'", NoScrollViewPager.class);
    // Looked up as a plain View first, so the same object serves both the typed field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.current_course, "field 'currentCourse' and method 'onViewClicked'");
    target.currentCourse = Utils.castView(view, R.id.current_course, "field 'currentCourse'", RadioButton.class);
    currentCourseView = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeat clicks, and
    // then reach onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_course, "field 'previousCourse' and method 'onViewClicked'");
    target.previousCourse = Utils.castView(view, R.id.previous_course, "field 'previousCourse'", RadioButton.class);
    previousCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    MineClassFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineViewpager = null;
    target.currentCourse = null;
    target.previousCourse = null;
    target.radiogroup = null;

    // Removing the listeners stops the anonymous listener classes from holding the fragment after
    // unbind.
    currentCourseView.setOnClickListener(null);
    currentCourseView = null;
    previousCourseView.setOnClickListener(null);
    previousCourseView = null;
  }
}
