/*
 * Wires the activity's annotated view fields to views in its layout and clears them again. The
 * constructor finds each view by its resource id under a root view and casts it to the field's
 * type; findRequiredViewAsType fails when an id is missing or has another type, naming the field.
 * unbind sets each of the eight view fields back to null and drops the target, so a second call
 * fails.
 */
package com.example.ipad.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.ipad.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.autolayout.AutoFrameLayout;

public class CourseCommentActivity_ViewBinding implements Unbinder {
  private CourseCommentActivity target;

  public CourseCommentActivity_ViewBinding(CourseCommentActivity target) {
    // The activity's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public CourseCommentActivity_ViewBinding(CourseCommentActivity target, View source) {
    this.target = target;

    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", AutoFrameLayout.class);
    target.commentCountsize = Utils.findRequiredViewAsType(source, R.id.comment_countsize, "field 'commentCountsize'", TextView.class);
    target.commentFen = Utils.findRequiredViewAsType(source, R.id.comment_fen, "field 'commentFen'", TextView.class);
    target.commentRating = Utils.findRequiredViewAsType(source, R.id.comment_rating, "field 'commentRating'", RatingBar.class);
    target.commentRecy = Utils.findRequiredViewAsType(source, R.id.comment_recy, "field 'commentRecy'", RecyclerView.class);
    target.commentSmart = Utils.findRequiredViewAsType(source, R.id.comment_smart, "field 'commentSmart'", SmartRefreshLayout.class);
    target.bgNotdataOnline = Utils.findRequiredViewAsType(source, R.id.bg_notdata_online, "field 'bgNotdataOnline'", ImageView.class);
    target.commentNotdataview = Utils.findRequiredViewAsType(source, R.id.comment_notdataview, "field 'commentNotdataview'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CourseCommentActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.commentCountsize = null;
    target.commentFen = null;
    target.commentRating = null;
    target.commentRecy = null;
    target.commentSmart = null;
    target.bgNotdataOnline = null;
    target.commentNotdataview = null;
  }
}
