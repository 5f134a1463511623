/*
 * Binds the register form. Three text inputs and the code button are stored in target fields. The
 * code button and the register button each get a debounced click listener forwarding to the
 * target's onClick. Both clickable views are kept in InnerUnbinder so unbind can remove their
 * listeners.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.register_et_tel, "field 'phone'");
    target.phone = finder.castView(view, R.id.register_et_tel, "field 'phone'");
    view = finder.findRequiredView(source, R.id.reg_password, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.reg_password, "field 'pwd'");
    view = finder.findRequiredView(source, R.id.register_et_verify, "field 'verify'");
    target.verify = finder.castView(view, R.id.register_et_verify, "field 'verify'");
    // getCodeBtn is both a field and a click target, so it is stored in the target and also kept
    // in the unbinder.
    view = finder.findRequiredView(source, R.id.getCodeBtn, "field 'getCodeBtn' and method 'onClick'");
    target.getCodeBtn = finder.castView(view, R.id.getCodeBtn, "field 'getCodeBtn'");
    unbinder.getCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The register button has no field in the target; only the unbinder holds it.
    view = finder.findRequiredView(source, R.id.registBtn, "method 'onClick'");
    unbinder.registBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegisterFragment> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * These two references exist so unbind can remove listeners; bind must have run, or unbind
     * dereferences null.
     */
    View getCodeBtnView;

    View registBtnView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // After this runs, target.getCodeBtn is null; RegisterFragment's countdown and its always()
      // callback check that field and stop.
      super.unbind(target);
      target.phone = null;
      target.pwd = null;
      target.verify = null;
      getCodeBtnView.setOnClickListener(null);
      target.getCodeBtn = null;
      registBtnView.setOnClickListener(null);
    }
  }
}
