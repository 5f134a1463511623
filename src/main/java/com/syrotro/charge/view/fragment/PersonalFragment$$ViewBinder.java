/*
 * Binds PersonalFragment's views after the base binder has run. Each view is looked up by id in
 * the source, and three of them are stored in the target's fields. Seven views get debounced click
 * listeners that all forward to the target's single onClick. Those seven clickable views are kept
 * in the InnerUnbinder, so unbind can detach their listeners after the target fields are cleared.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast requires super.bind to return this class's InnerUnbinder, such as the one
    // createUnbinder builds; any other type would throw ClassCastException here.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // The description string names everything that depends on this view, so a missing id reports
    // both the field and the click method.
    view = finder.findRequiredView(source, R.id.personalAcRL, "field 'personalAcRL' and method 'onClick'");
    target.personalAcRL = finder.castView(view, R.id.personalAcRL, "field 'personalAcRL'");
    // The unbinder keeps its own reference because unbind nulls target.personalAcRL and still has
    // to reach the view to remove its listener.
    unbinder.personalAcRLView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick, which matters
    // because most targets start a new screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // userName and restAccount are bound as fields only; with no listener, the unbinder keeps no
    // view for them.
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = finder.castView(view, R.id.userName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.restAccount, "field 'restAccount'");
    target.restAccount = finder.castView(view, R.id.restAccount, "field 'restAccount'");
    // From here on the views have no field in the target, so the unbinder reference is the only
    // handle to them.
    view = finder.findRequiredView(source, R.id.orderRecords, "method 'onClick'");
    unbinder.orderRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about, "method 'onClick'");
    unbinder.aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.help, "method 'onClick'");
    unbinder.helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.paying, "method 'onClick'");
    unbinder.payingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.annc, "method 'onClick'");
    unbinder.anncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.transactionDetail, "method 'onClick'");
    unbinder.transactionDetailView = view;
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

  /**
   * Holds one reference per view that received a click listener in bind; unbind dereferences each
   * of them, so bind must have completed first.
   */
  protected static class InnerUnbinder<T extends PersonalFragment> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    View personalAcRLView;

    View orderRecordsView;

    View transactionDetailView;

    View payingView;

    View anncView;

    View helpView;

    View aboutView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      // Runs after super.unbind, so the base fragment's bindings are released before this class's
      // listeners and fields.
      personalAcRLView.setOnClickListener(null);
      target.personalAcRL = null;
      target.userName = null;
      target.restAccount = null;
      orderRecordsView.setOnClickListener(null);
      aboutView.setOnClickListener(null);
      helpView.setOnClickListener(null);
      payingView.setOnClickListener(null);
      anncView.setOnClickListener(null);
      transactionDetailView.setOnClickListener(null);
    }
  }
}
