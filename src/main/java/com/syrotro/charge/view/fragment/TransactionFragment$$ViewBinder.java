/*
 * Binds TransactionFragment's pay and consume radio buttons and its record list from the layout,
 * and sends clicks on either button to the fragment's single onClick. This happens on top of
 * whatever the base binder binds. bind calls super.bind first and casts the result, which works
 * because createUnbinder is overridden to build this subclass's InnerUnbinder. That unbinder keeps
 * both button views so it can detach their listeners later, and its unbind runs the base cleanup
 * before nulling the three fields.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class TransactionFragment$$ViewBinder<T extends TransactionFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds only because createUnbinder below returns this class's InnerUnbinder, which
    // super.bind uses to build the unbinder.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    // findRequiredView throws rather than returning null when the id is absent, so a layout
    // without rbPay fails here at bind time.
    view = finder.findRequiredView(source, R.id.rbPay, "field 'rbPay' and method 'onClick'");
    target.rbPay = finder.castView(view, R.id.rbPay, "field 'rbPay'");
    unbinder.rbPayView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // triggers one query.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbConsume, "field 'rbConsume' and method 'onClick'");
    target.rbConsume = finder.castView(view, R.id.rbConsume, "field 'rbConsume'");
    unbinder.rbConsumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id is spelled recylerView while the field is recyclerView; the message names the
    // field.
    view = finder.findRequiredView(source, R.id.recylerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recylerView, "field 'recyclerView'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TransactionFragment> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    View rbPayView;

    View rbConsumeView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      // The listeners are detached from the saved views because the target's fields are nulled
      // right after and could not be used for this.
      rbPayView.setOnClickListener(null);
      target.rbPay = null;

      rbConsumeView.setOnClickListener(null);
      target.rbConsume = null;

      target.recyclerView = null;
    }
  }
}
