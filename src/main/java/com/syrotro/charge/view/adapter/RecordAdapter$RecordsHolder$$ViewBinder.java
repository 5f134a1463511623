/*
 * Connects the five TextView fields of RecordAdapter.RecordsHolder to the views of its row, then
 * returns an unbinder that nulls them again. Each lookup is required, so a layout missing any of
 * these ids fails the bind with an error naming that field. No click listeners are attached, so
 * unbinding only clears fields. An unbinder can be used once; a second unbind throws
 * IllegalStateException.
 */
package com.syrotro.charge.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class RecordAdapter$RecordsHolder$$ViewBinder<T extends RecordAdapter.RecordsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.stationName, "field 'stationName'");
    target.stationName = finder.castView(view, R.id.stationName, "field 'stationName'");
    view = finder.findRequiredView(source, R.id.startTimeTv, "field 'startTimeTv'");
    target.startTimeTv = finder.castView(view, R.id.startTimeTv, "field 'startTimeTv'");
    view = finder.findRequiredView(source, R.id.chargedMoney, "field 'chargedMoney'");
    target.chargedMoney = finder.castView(view, R.id.chargedMoney, "field 'chargedMoney'");
    view = finder.findRequiredView(source, R.id.serviceMoney, "field 'serviceMoney'");
    target.serviceMoney = finder.castView(view, R.id.serviceMoney, "field 'serviceMoney'");
    view = finder.findRequiredView(source, R.id.totalMoney, "field 'totalMoney'");
    target.totalMoney = finder.castView(view, R.id.totalMoney, "field 'totalMoney'");
    return unbinder;
  }

  /**
   * This factory is overridable, so a subclass can return an unbinder that also clears its own
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RecordAdapter.RecordsHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so this guard rejects a repeated unbind before any
      // field is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.stationName = null;
      target.startTimeTv = null;
      target.chargedMoney = null;
      target.serviceMoney = null;
      target.totalMoney = null;
    }
  }
}
