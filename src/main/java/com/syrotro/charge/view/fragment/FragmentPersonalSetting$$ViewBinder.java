/*
 * Binds the personal-settings fragment's views for Butter Knife. bind runs the base binder first,
 * then finds the phone text view and three clickable views in source, assigns phone to the target
 * and sends every click to target.onClick, keeping each clicked view in the InnerUnbinder. Its
 * unbind reverses this after the base unbind: it nulls phone and detaches the three listeners.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class FragmentPersonalSetting$$ViewBinder<T extends FragmentPersonalSetting> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast relies on the base bind returning the object made by createUnbinder, which this
    // class overrides to build the subclass with the extra view slots.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.changePhone_rl, "method 'onClick'");
    // The view is kept only so unbind can remove its listener later; the fragment itself has no
    // field for it.
    unbinder.changePhoneRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.loginout_btn, "method 'onClick'");
    unbinder.loginoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.updatepwd_rl, "method 'onClick'");
    unbinder.updatepwdRl = view;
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

  protected static class InnerUnbinder<T extends FragmentPersonalSetting> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    View changePhoneRl;

    View loginoutBtn;

    View updatepwdRl;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.phone = null;

      changePhoneRl.setOnClickListener(null);
      loginoutBtn.setOnClickListener(null);
      updatepwdRl.setOnClickListener(null);
    }
  }
}
