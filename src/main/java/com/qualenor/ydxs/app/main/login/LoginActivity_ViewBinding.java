/*
 * Connects LoginActivity's annotated fields to views under a root view and routes clicks on the
 * captcha area, captcha image, get-code button and login button to its onClick. Each listener is a
 * DebouncingOnClickListener, so rapid repeat taps are collapsed before they reach onClick. unbind
 * reverses all of this: it nulls the fields and detaches the four listeners, and it can run only
 * once.
 */
package com.qualenor.ydxs.app.main.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualenor.ydxs.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Views with click listeners are kept so unbind can detach them; the activity has no field for
   * the login button, so only viewTvLogin refers to it.
   */
  private View viewLayoutImageCode;

  private View viewIvImageCode;

  private View viewTvGetCode;

  private View viewTvLogin;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with this description when the id is missing or has the wrong type,
    // naming the field or method that needed it.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.etImageCode = Utils.findRequiredViewAsType(source, R.id.etImageCode, "field 'etImageCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layoutImageCode, "field 'layoutImageCode' and method 'onClick'");
    target.layoutImageCode = Utils.castView(view, R.id.layoutImageCode, "field 'layoutImageCode'", RelativeLayout.class);
    viewLayoutImageCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivImageCode, "field 'ivImageCode' and method 'onClick'");
    target.ivImageCode = Utils.castView(view, R.id.ivImageCode, "field 'ivImageCode'", ImageView.class);
    viewIvImageCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivImageCodeOverdue = Utils.findRequiredViewAsType(source, R.id.ivImageCodeOverdue, "field 'ivImageCodeOverdue'", ImageView.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.etSmsCode, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.treatyBox = Utils.findRequiredViewAsType(source, R.id.login_treaty_box, "field 'treatyBox'", CheckBox.class);
    target.treatyText = Utils.findRequiredViewAsType(source, R.id.login_treaty_text, "field 'treatyText'", TextView.class);
    // Only a listener is attached here, because the login button is bound to a method and not to a
    // field.
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'onClick'");
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etImageCode = null;
    target.layoutImageCode = null;
    target.ivImageCode = null;
    target.ivImageCodeOverdue = null;
    target.etSmsCode = null;
    target.tvGetCode = null;
    target.treatyBox = null;
    target.treatyText = null;

    // Detaching the listeners drops the anonymous classes that hold target, so views that outlive
    // the activity do not keep it reachable.
    viewLayoutImageCode.setOnClickListener(null);
    viewLayoutImageCode = null;
    viewIvImageCode.setOnClickListener(null);
    viewIvImageCode = null;
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
  }
}
