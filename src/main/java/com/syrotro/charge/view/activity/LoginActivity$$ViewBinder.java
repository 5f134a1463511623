/*
 * Connects a LoginActivity to its layout. After the parent binder runs, bind fills the two
 * EditText fields and attaches debounced click listeners to the login, register and
 * forgot-password buttons, all routed to target.onClick. The three button views are stored on the
 * InnerUnbinder from createUnbinder, whose unbind nulls the fields and removes the listeners.
 * unbind relies on bind having run first.
 */
package com.syrotro.charge.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast expects the parent bind to return the unbinder from createUnbinder, which this
    // class overrides to return an InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = finder.castView(view, R.id.userName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.userPassword, "field 'userPassword'");
    target.userPassword = finder.castView(view, R.id.userPassword, "field 'userPassword'");
    // The buttons are looked up only to receive listeners; the activity has no field for them.
    view = finder.findRequiredView(source, R.id.loginBtn, "method 'onClick'");
    unbinder.loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.registBtn, "method 'onClick'");
    unbinder.registBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forgetPwd, "method 'onClick'");
    unbinder.forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View loginBtnView;
    View registBtnView;
    View forgetPwdView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Nulls both EditText fields after the parent unbind, then detaches the three listeners that
     * bind set.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.userName = null;
      target.userPassword = null;

      // Removing the listeners stops a later click from reaching an activity whose fields are
      // already null.
      loginBtnView.setOnClickListener(null);
      registBtnView.setOnClickListener(null);
      forgetPwdView.setOnClickListener(null);
    }
  }
}
