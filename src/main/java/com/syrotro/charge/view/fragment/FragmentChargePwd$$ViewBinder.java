/*
 * Wires FragmentChargePwd's three password fields and its ensure button after the base binder has
 * run, and undoes that wiring on unbind. bind finds each view by id, stores it on the fragment and
 * sends ensure clicks to target.onClick. The returned InnerUnbinder keeps the ensure view, so
 * unbind can detach that listener.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class FragmentChargePwd$$ViewBinder<T extends FragmentChargePwd> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast needs super.bind to return this class's InnerUnbinder, which the createUnbinder
    // override below supplies.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in the
    // error; castView also throws when the view is not the field's type.
    view = finder.findRequiredView(source, R.id.originalPwd, "field 'originalPwd'");
    target.originalPwd = finder.castView(view, R.id.originalPwd, "field 'originalPwd'");
    view = finder.findRequiredView(source, R.id.newPwd, "field 'newPwd'");
    target.newPwd = finder.castView(view, R.id.newPwd, "field 'newPwd'");
    view = finder.findRequiredView(source, R.id.newPwdAgain, "field 'newPwdAgain'");
    target.newPwdAgain = finder.castView(view, R.id.newPwdAgain, "field 'newPwdAgain'");
    view = finder.findRequiredView(source, R.id.ensure, "method 'onClick'");
    unbinder.ensureView = view;
    // The debouncing listener drops further taps until it re-arms, so one tap starts only one
    // password change.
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

  protected static class InnerUnbinder<T extends FragmentChargePwd> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Held only so unbind can remove the listener that bind set.
     */
    View ensureView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.originalPwd = null;
      target.newPwd = null;
      target.newPwdAgain = null;

      // Drops the listener's reference to the fragment.
      ensureView.setOnClickListener(null);
    }
  }
}
