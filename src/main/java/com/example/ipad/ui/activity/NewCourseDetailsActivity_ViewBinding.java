/*
 * Binds the course-details activity's views by looking up each required id under one root view and
 * storing it in the matching activity field. Seven clickable views also get debounced click
 * listeners that all forward to the activity's single onViewClicked method, which must tell them
 * apart by view id. The binding keeps its own references to those seven views so unbind can take
 * the listeners off later. Calling unbind clears every field it set on the activity. A second call
 * to unbind throws instead of running again.
 */
package com.example.ipad.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ipad.R;
import com.zhy.autolayout.AutoLinearLayout;

public class NewCourseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only while bindings are live. unbind sets it to null, and a later unbind
   * uses that null to detect that it has already run.
   */
  private NewCourseDetailsActivity target;

  /**
   * This field and the six View fields below keep the clickable views here as well as in the
   * activity, so unbind can detach their listeners.
   */
  private View detailsClassroomView;

  private View detailsBtnView;

  private View detalsEvaluateView;

  private View detailsBackView;

  private View detailsShareView;

  private View meetingBtnView;

  private View beiyongTextView;

  /**
   * Searches the window's decor view, so every id in the activity's content can be found. It must
   * run after the content view is set, or the first required lookup fails and throws.
   */
  public NewCourseDetailsActivity_ViewBinding(NewCourseDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewCourseDetailsActivity_ViewBinding(final NewCourseDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException built from the description string if
    // the id is missing under source or the view has a different type. A layout change therefore
    // fails here, not later on first use.
    target.detailsGroupname = Utils.findRequiredViewAsType(source, R.id.details_groupname, "field 'detailsGroupname'", TextView.class);
    target.detailsSimple = Utils.findRequiredViewAsType(source, R.id.details_simple, "field 'detailsSimple'", TextView.class);
    target.detailsTeachers = Utils.findRequiredViewAsType(source, R.id.details_teachers, "field 'detailsTeachers'", TextView.class);
    target.detailsAmount = Utils.findRequiredViewAsType(source, R.id.details_amount, "field 'detailsAmount'", TextView.class);
    target.detailsBuynum = Utils.findRequiredViewAsType(source, R.id.details_buynum, "field 'detailsBuynum'", TextView.class);
    target.detailsProgress = Utils.findRequiredViewAsType(source, R.id.details_progress, "field 'detailsProgress'", TextView.class);
    target.detailsLongtime = Utils.findRequiredViewAsType(source, R.id.details_longtime, "field 'detailsLongtime'", TextView.class);
    // Clickable views are found first and cast afterwards. That way the same View instance goes
    // into both the activity field and the local reference used for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.details_classroom, "field 'detailsClassroom' and method 'onViewClicked'");
    target.detailsClassroom = Utils.castView(view, R.id.details_classroom, "field 'detailsClassroom'", TextView.class);
    detailsClassroomView = view;
    // The listener is anonymous and captures target, which is why unbind must remove it.
    // Debouncing drops rapid repeat clicks, so a double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This and the clickable bindings that follow repeat the classroom pattern: find, cast, store
    // the local reference, then attach a listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.details_btn, "field 'detailsBtn' and method 'onViewClicked'");
    target.detailsBtn = Utils.castView(view, R.id.details_btn, "field 'detailsBtn'", AutoLinearLayout.class);
    detailsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detals_evaluate, "field 'detalsEvaluate' and method 'onViewClicked'");
    target.detalsEvaluate = Utils.castView(view, R.id.detals_evaluate, "field 'detalsEvaluate'", AutoLinearLayout.class);
    detalsEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.details_back, "field 'detailsBack' and method 'onViewClicked'");
    target.detailsBack = Utils.castView(view, R.id.details_back, "field 'detailsBack'", ImageView.class);
    detailsBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.details_share, "field 'detailsShare' and method 'onViewClicked'");
    target.detailsShare = Utils.castView(view, R.id.details_share, "field 'detailsShare'", ImageView.class);
    detailsShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.detailsDirname = Utils.findRequiredViewAsType(source, R.id.details_dirname, "field 'detailsDirname'", TextView.class);
    target.detailsRecy = Utils.findRequiredViewAsType(source, R.id.details_recy, "field 'detailsRecy'", RecyclerView.class);
    target.dirDirnameTitle = Utils.findRequiredViewAsType(source, R.id.dir_dirname_title, "field 'dirDirnameTitle'", TextView.class);
    target.dirDirnameTimes = Utils.findRequiredViewAsType(source, R.id.dir_dirname_times, "field 'dirDirnameTimes'", TextView.class);
    target.ivLive = Utils.findRequiredViewAsType(source, R.id.iv_live, "field 'ivLive'", ImageView.class);
    target.detailsHintname = Utils.findRequiredViewAsType(source, R.id.details_hintname, "field 'detailsHintname'", TextView.class);
    // linearBeiyong is bound without a listener. The click handler for that area sits on
    // beiyongText further down.
    target.linearBeiyong = Utils.findRequiredViewAsType(source, R.id.linear_beiyong, "field 'linearBeiyong'", AutoLinearLayout.class);
    target.dirDirnameDate = Utils.findRequiredViewAsType(source, R.id.dir_dirname_date, "field 'dirDirnameDate'", TextView.class);
    target.prepareBtn = Utils.findRequiredViewAsType(source, R.id.prepare_btn, "field 'prepareBtn'", TextView.class);
    target.exerciseBtn = Utils.findRequiredViewAsType(source, R.id.exercise_btn, "field 'exerciseBtn'", TextView.class);
    target.studydataText = Utils.findRequiredViewAsType(source, R.id.studydata_text, "field 'studydataText'", TextView.class);
    target.studyreportText = Utils.findRequiredViewAsType(source, R.id.studyreport_text, "field 'studyreportText'", TextView.class);
    target.classroomEvaluate = Utils.findRequiredViewAsType(source, R.id.classroom_evaluate, "field 'classroomEvaluate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.meeting_btn, "field 'meetingBtn' and method 'onViewClicked'");
    target.meetingBtn = Utils.castView(view, R.id.meeting_btn, "field 'meetingBtn'", TextView.class);
    meetingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearPrepare = Utils.findRequiredViewAsType(source, R.id.linear_prepare, "field 'linearPrepare'", AutoLinearLayout.class);
    // viewOne and viewTwo are bound as plain View with no cast, so any view type with these ids is
    // accepted.
    target.viewOne = Utils.findRequiredView(source, R.id.view_one, "field 'viewOne'");
    target.viewTwo = Utils.findRequiredView(source, R.id.view_two, "field 'viewTwo'");
    target.linearExercise = Utils.findRequiredViewAsType(source, R.id.linear_exercise, "field 'linearExercise'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.beiyong_text, "field 'beiyongText' and method 'onViewClicked'");
    target.beiyongText = Utils.castView(view, R.id.beiyong_text, "field 'beiyongText'", TextView.class);
    beiyongTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.daysText = Utils.findRequiredViewAsType(source, R.id.days_text, "field 'daysText'", TextView.class);
    target.hoursText = Utils.findRequiredViewAsType(source, R.id.hours_text, "field 'hoursText'", TextView.class);
    target.minutesText = Utils.findRequiredViewAsType(source, R.id.minutes_text, "field 'minutesText'", TextView.class);
    target.linearCount = Utils.findRequiredViewAsType(source, R.id.linear_count, "field 'linearCount'", AutoLinearLayout.class);
    target.detailsLinear = Utils.findRequiredViewAsType(source, R.id.details_linear, "field 'detailsLinear'", AutoLinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing the activity's fields. If
    // this unbind is interrupted partway, a repeat call still throws.
    NewCourseDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind. Code in the activity
    // must not touch these fields once unbind has run.
    target.detailsGroupname = null;
    target.detailsSimple = null;
    target.detailsTeachers = null;
    target.detailsAmount = null;
    target.detailsBuynum = null;
    target.detailsProgress = null;
    target.detailsLongtime = null;
    target.detailsClassroom = null;
    target.detailsBtn = null;
    target.detalsEvaluate = null;
    target.detailsBack = null;
    target.detailsShare = null;
    target.detailsDirname = null;
    target.detailsRecy = null;
    target.dirDirnameTitle = null;
    target.dirDirnameTimes = null;
    target.ivLive = null;
    target.detailsHintname = null;
    target.linearBeiyong = null;
    target.dirDirnameDate = null;
    target.prepareBtn = null;
    target.exerciseBtn = null;
    target.studydataText = null;
    target.studyreportText = null;
    target.classroomEvaluate = null;
    target.meetingBtn = null;
    target.linearPrepare = null;
    target.viewOne = null;
    target.viewTwo = null;
    target.linearExercise = null;
    target.beiyongText = null;
    target.daysText = null;
    target.hoursText = null;
    target.minutesText = null;
    target.linearCount = null;
    target.detailsLinear = null;

    // Each listener captures the activity, so it is cleared before the stored view reference is
    // dropped. Otherwise a view that outlives the binding would keep the activity reachable.
    detailsClassroomView.setOnClickListener(null);
    detailsClassroomView = null;
    detailsBtnView.setOnClickListener(null);
    detailsBtnView = null;
    detalsEvaluateView.setOnClickListener(null);
    detalsEvaluateView = null;
    detailsBackView.setOnClickListener(null);
    detailsBackView = null;
    detailsShareView.setOnClickListener(null);
    detailsShareView = null;
    meetingBtnView.setOnClickListener(null);
    meetingBtnView = null;
    beiyongTextView.setOnClickListener(null);
    beiyongTextView = null;
  }
}
