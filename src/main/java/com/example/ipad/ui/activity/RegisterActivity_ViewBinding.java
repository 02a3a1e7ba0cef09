/*
 * Binds the registration activity's five input and button fields by looking up required ids under
 * one root view. The two buttons get debounced click listeners that both forward to the activity's
 * onViewClicked. unbind clears every field the binding set and removes both listeners, and it
 * throws if it is called a second time.
 */
package com.example.ipad.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ipad.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept here as well as in the activity so unbind can detach the listeners.
   */
  private View registerGetCodeView;

  private View registerFinishView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole decor view. It must run after the content view is set, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.registerInputPhone = Utils.findRequiredViewAsType(source, R.id.register_input_phone, "field 'registerInputPhone'", EditText.class);
    target.registerInputCode = Utils.findRequiredViewAsType(source, R.id.register_input_code, "field 'registerInputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_get_code, "field 'registerGetCode' and method 'onViewClicked'");
    target.registerGetCode = Utils.castView(view, R.id.register_get_code, "field 'registerGetCode'", Button.class);
    registerGetCodeView = view;
    // Both buttons share one handler, so onViewClicked tells them apart by view id. Debouncing
    // drops quick repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerNewPwd = Utils.findRequiredViewAsType(source, R.id.register_new_pwd, "field 'registerNewPwd'", EditText.class);
    target.registerConfirmPwd = Utils.findRequiredViewAsType(source, R.id.register_confirm_pwd, "field 'registerConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_finish, "field 'registerFinish' and method 'onViewClicked'");
    target.registerFinish = Utils.castView(view, R.id.register_finish, "field 'registerFinish'", Button.class);
    registerFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerInputPhone = null;
    target.registerInputCode = null;
    target.registerGetCode = null;
    target.registerNewPwd = null;
    target.registerConfirmPwd = null;
    target.registerFinish = null;

    // The listeners capture the activity, so they are removed before the view references are
    // dropped.
    registerGetCodeView.setOnClickListener(null);
    registerGetCodeView = null;
    registerFinishView.setOnClickListener(null);
    registerFinishView = null;
  }
}
