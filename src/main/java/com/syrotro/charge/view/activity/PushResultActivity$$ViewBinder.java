/*
 * Extends the base activity binder with ten TextView fields of PushResultActivity. bind calls
 * super.bind first, so the base fields are bound and the unbinder is obtained, then looks up and
 * casts each of this activity's views into its field. The InnerUnbinder subclass chains to the
 * base unbind and then nulls these ten fields.
 */
package com.syrotro.charge.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseActivity$$ViewBinder;

public class PushResultActivity$$ViewBinder<T extends PushResultActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast relies on the base binder obtaining its unbinder through createUnbinder, which this
    // class overrides below.
    InnerUnbinder<T> viewBinding = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.orderId, "field 'orderIdTv'");
    target.orderIdTv = finder.castView(view, R.id.orderId, "field 'orderIdTv'");
    view = finder.findRequiredView(source, R.id.tvSettlementTime, "field 'settlementTime'");
    target.settlementTime = finder.castView(view, R.id.tvSettlementTime, "field 'settlementTime'");
    // The layout id is tvStatioName while the field is tvStationName; both names are used as they
    // stand.
    view = finder.findRequiredView(source, R.id.tvStatioName, "field 'tvStationName'");
    target.tvStationName = finder.castView(view, R.id.tvStatioName, "field 'tvStationName'");
    view = finder.findRequiredView(source, R.id.tvGunNumber, "field 'tvGunNumber'");
    target.tvGunNumber = finder.castView(view, R.id.tvGunNumber, "field 'tvGunNumber'");
    view = finder.findRequiredView(source, R.id.tvChargeTime, "field 'tvChargeTime'");
    target.tvChargeTime = finder.castView(view, R.id.tvChargeTime, "field 'tvChargeTime'");
    view = finder.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tvStartTime, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tvChargedMoney, "field 'tvChargedMoney'");
    target.tvChargedMoney = finder.castView(view, R.id.tvChargedMoney, "field 'tvChargedMoney'");
    view = finder.findRequiredView(source, R.id.tvFeeMoney, "field 'tvFeeMoney'");
    target.tvFeeMoney = finder.castView(view, R.id.tvFeeMoney, "field 'tvFeeMoney'");
    view = finder.findRequiredView(source, R.id.payAccount, "field 'payAccount'");
    target.payAccount = finder.castView(view, R.id.payAccount, "field 'payAccount'");
    view = finder.findRequiredView(source, R.id.payAccount1, "field 'payAccount1'");
    target.payAccount1 = finder.castView(view, R.id.payAccount1, "field 'payAccount1'");
    return viewBinding;
  }

  /**
   * Returning this subclass makes unbind reach the override below, so these fields are cleared
   * along with the base ones.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PushResultActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The base bindings are cleared first, then the ten fields added here.
      super.unbind(target);
      target.orderIdTv = null;
      target.settlementTime = null;
      target.tvStationName = null;
      target.tvGunNumber = null;
      target.tvChargeTime = null;
      target.tvStartTime = null;
      target.tvChargedMoney = null;
      target.tvFeeMoney = null;
      target.payAccount = null;
      target.payAccount1 = null;
    }
  }
}
