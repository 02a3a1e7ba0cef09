/*
 * Assigns ForgetPwdActivity's six view fields from views looked up by id under a source view, and
 * routes clicks on both buttons to onViewClicked through debouncing listeners. unbind reverses
 * this by clearing the fields and removing the listeners; it works once, and a second call throws.
 */
package com.example.ipad.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ipad.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View getCodeView;

  private View forgetFinishView;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the window's decor view as the source, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", EditText.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", EditText.class);
    // Throws if the id is absent; the description names the field and the method so the failure
    // message points at the binding that broke.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", Button.class);
    getCodeView = view;
    // The debouncing listener suppresses a rapid repeat click, so a double tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'newPwd'", EditText.class);
    target.confirmPwd = Utils.findRequiredViewAsType(source, R.id.confirm_pwd, "field 'confirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_finish, "field 'forgetFinish' and method 'onViewClicked'");
    target.forgetFinish = Utils.castView(view, R.id.forget_finish, "field 'forgetFinish'", Button.class);
    forgetFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPhone = null;
    target.inputCode = null;
    target.getCode = null;
    target.newPwd = null;
    target.confirmPwd = null;
    target.forgetFinish = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    forgetFinishView.setOnClickListener(null);
    forgetFinishView = null;
  }
}
