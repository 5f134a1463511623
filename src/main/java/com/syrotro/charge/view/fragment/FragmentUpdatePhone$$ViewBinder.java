/*
 * Binds the change-phone fragment's views for Butter Knife, after the base binder. The checkCode
 * view is both stored as getCodeBtn and given a click listener; phone and pwd become the phone and
 * code fields, and the ensure view only gets a listener. All clicks go to target.onClick. The
 * InnerUnbinder keeps the two clickable views so unbind can detach their listeners and null the
 * three fields.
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

public class FragmentUpdatePhone$$ViewBinder<T extends FragmentUpdatePhone> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both uses.
    view = finder.findRequiredView(source, R.id.checkCode, "field 'getCodeBtn' and method 'onClick'");
    target.getCodeBtn = finder.castView(view, R.id.checkCode, "field 'getCodeBtn'");
    unbinder.checkCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'code'");
    // The pwd id feeds the code field, so the verification code input uses that layout id.
    target.code = finder.castView(view, R.id.pwd, "field 'code'");
    view = finder.findRequiredView(source, R.id.ensure, "method 'onClick'");
    unbinder.ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FragmentUpdatePhone> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    View checkCodeView;

    View ensureView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      checkCodeView.setOnClickListener(null);
      target.getCodeBtn = null;
      target.phone = null;
      target.code = null;
      ensureView.setOnClickListener(null);
    }
  }
}
