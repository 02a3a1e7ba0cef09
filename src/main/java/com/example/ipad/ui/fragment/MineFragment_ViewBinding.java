/*
 * Connects a MineFragment to its inflated layout. The constructor looks up each required view in
 * source and stores it in the matching fragment field. For ten of those views it also registers a
 * debouncing click listener that forwards to the fragment's single onViewClicked handler. unbind
 * reverses this: it nulls the fragment's view fields, removes every listener it registered, and
 * may run only once per binding. The constructor must run on the UI thread with a source view that
 * already contains every bound id.
 */
package com.example.ipad.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ipad.R;
import com.example.ipad.weight.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private MineFragment target;

  /**
   * Each ...Clickable field keeps the view that got a click listener so unbind can remove that
   * listener. The listener closes over the constructor's target parameter, not the target field,
   * so clearing the field alone would leave the fragment reachable from the view.
   */
  private View userHeadClickable;

  private View updateHeadClickable;

  private View updatePwdClickable;

  private View updatePhoneClickable;

  private View studyRecoudeClickable;

  private View aboutMineClickable;

  private View aboutWeClickable;

  private View writeAccountClickable;

  private View mineCommissionClickable;

  private View exitLoginClickable;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string only
    // names the field and method in that error message. The same view is then cast for the field
    // and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'onViewClicked'");
    // castView fails if the view is not a CircleImageView, so changing the widget type in the
    // layout requires changing the field type too.
    target.userHead = Utils.castView(view, R.id.user_head, "field 'userHead'", CircleImageView.class);
    userHeadClickable = view;
    // All ten clickable views route to the same onViewClicked(View), which receives the tapped
    // view so it can tell them apart. The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // userName and userPhone are bound as fields only, with no click handling, so unbind has no
    // listener to clear for them.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_head, "field 'updateHead' and method 'onViewClicked'");
    target.updateHead = Utils.castView(view, R.id.update_head, "field 'updateHead'", TextView.class);
    updateHeadClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_pwd, "field 'updatePwd' and method 'onViewClicked'");
    target.updatePwd = Utils.castView(view, R.id.update_pwd, "field 'updatePwd'", TextView.class);
    updatePwdClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_phone, "field 'updatePhone' and method 'onViewClicked'");
    target.updatePhone = Utils.castView(view, R.id.update_phone, "field 'updatePhone'", TextView.class);
    updatePhoneClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_recoude, "field 'studyRecoude' and method 'onViewClicked'");
    target.studyRecoude = Utils.castView(view, R.id.study_recoude, "field 'studyRecoude'", TextView.class);
    studyRecoudeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_mine, "field 'aboutMine' and method 'onViewClicked'");
    target.aboutMine = Utils.castView(view, R.id.about_mine, "field 'aboutMine'", TextView.class);
    aboutMineClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_we, "field 'about_we' and method 'onViewClicked'");
    target.about_we = Utils.castView(view, R.id.about_we, "field 'about_we'", TextView.class);
    aboutWeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.write_account, "field 'write_account' and method 'onViewClicked'");
    target.write_account = Utils.castView(view, R.id.write_account, "field 'write_account'", TextView.class);
    writeAccountClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_commission, "field 'mine_commission' and method 'onViewClicked'");
    target.mine_commission = Utils.castView(view, R.id.mine_commission, "field 'mine_commission'", TextView.class);
    mineCommissionClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_login, "field 'exitLogin' and method 'onViewClicked'");
    // Unlike the other clickable views, exitLogin is cast to Button rather than TextView.
    target.exitLogin = Utils.castView(view, R.id.exit_login, "field 'exitLogin'", Button.class);
    exitLoginClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so it can be cleared before the fragment's fields are nulled. A
    // second call finds null and throws.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old views. Later access to those
    // fields then fails with a NullPointerException instead of reaching a detached view.
    target.userHead = null;
    target.userName = null;
    target.userPhone = null;
    target.updateHead = null;
    target.updatePwd = null;
    target.updatePhone = null;
    target.studyRecoude = null;
    target.aboutMine = null;
    target.about_we = null;
    target.write_account = null;
    target.mine_commission = null;
    target.exitLogin = null;

    // Each listener is removed before its reference is dropped, because the view is still needed
    // to call setOnClickListener(null).
    userHeadClickable.setOnClickListener(null);
    userHeadClickable = null;
    updateHeadClickable.setOnClickListener(null);
    updateHeadClickable = null;
    updatePwdClickable.setOnClickListener(null);
    updatePwdClickable = null;
    updatePhoneClickable.setOnClickListener(null);
    updatePhoneClickable = null;
    studyRecoudeClickable.setOnClickListener(null);
    studyRecoudeClickable = null;
    aboutMineClickable.setOnClickListener(null);
    aboutMineClickable = null;
    aboutWeClickable.setOnClickListener(null);
    aboutWeClickable = null;
    writeAccountClickable.setOnClickListener(null);
    writeAccountClickable = null;
    mineCommissionClickable.setOnClickListener(null);
    mineCommissionClickable = null;
    exitLoginClickable.setOnClickListener(null);
    exitLoginClickable = null;
  }
}
