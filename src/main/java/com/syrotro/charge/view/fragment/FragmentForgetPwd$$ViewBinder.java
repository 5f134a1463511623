/*
 * Connects FragmentForgetPwd's four inputs and two buttons after base binding. The send-code view
 * is both stored as getCodeBtn and given a click listener, while the reset button only gets a
 * listener. Both listeners call target.onClick, which tells them apart by id. The unbinder keeps
 * both views, so unbind can detach the listeners as well as null the fields.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class FragmentForgetPwd$$ViewBinder<T extends FragmentForgetPwd> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast works because createUnbinder below produces this class's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.forgetphone_et, "field 'phone'");
    target.phone = finder.castView(view, R.id.forgetphone_et, "field 'phone'");
    view = finder.findRequiredView(source, R.id.forgetcheckcode_et, "field 'checkCode'");
    target.checkCode = finder.castView(view, R.id.forgetcheckcode_et, "field 'checkCode'");
    view = finder.findRequiredView(source, R.id.forgetpwd_et, "field 'forgetPwd'");
    target.forgetPwd = finder.castView(view, R.id.forgetpwd_et, "field 'forgetPwd'");
    view = finder.findRequiredView(source, R.id.forgetrepwd_et, "field 'forgetPwdAgain'");
    target.forgetPwdAgain = finder.castView(view, R.id.forgetrepwd_et, "field 'forgetPwdAgain'");
    // One lookup serves both the field and the click binding, so the description names both in the
    // error for a missing view.
    view = finder.findRequiredView(source, R.id.sendforgetphone_tv, "field 'getCodeBtn' and method 'onClick'");
    target.getCodeBtn = finder.castView(view, R.id.sendforgetphone_tv, "field 'getCodeBtn'");
    unbinder.getCodeView = view;
    // Debounced, so a repeat tap before the listener re-arms is dropped; sendCode also turns
    // clicks off itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rfpwd_btn, "method 'onClick'");
    unbinder.resetView = view;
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

  protected static class InnerUnbinder<T extends FragmentForgetPwd> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * The same view as target.getCodeBtn, held by the unbinder so its listener can be cleared.
     */
    View getCodeView;

    View resetView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.phone = null;
      target.checkCode = null;
      target.forgetPwd = null;
      target.forgetPwdAgain = null;
      // Each listener is cleared through the unbinder's own reference, so this works whatever
      // order the fields are nulled in.
      getCodeView.setOnClickListener(null);
      target.getCodeBtn = null;
      resetView.setOnClickListener(null);
    }
  }
}
