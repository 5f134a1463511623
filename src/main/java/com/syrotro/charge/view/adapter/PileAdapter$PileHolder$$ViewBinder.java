/*
 * Connects the five TextView fields of PileAdapter.PileHolder to the views of its row and returns
 * an unbinder that clears them. Every lookup is required, so a layout missing any one of these ids
 * fails the whole bind with an error naming that field. No listeners are attached, so the unbinder
 * keeps only the holder and nulls its fields. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.syrotro.charge.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class PileAdapter$PileHolder$$ViewBinder<T extends PileAdapter.PileHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.chargeSn, "field 'chargeSn'");
    target.chargeSn = finder.castView(view, R.id.chargeSn, "field 'chargeSn'");
    view = finder.findRequiredView(source, R.id.restCount, "field 'restCount'");
    target.restCount = finder.castView(view, R.id.restCount, "field 'restCount'");
    view = finder.findRequiredView(source, R.id.chargeType, "field 'chargeType'");
    target.chargeType = finder.castView(view, R.id.chargeType, "field 'chargeType'");
    view = finder.findRequiredView(source, R.id.gunType, "field 'gunType'");
    target.gunType = finder.castView(view, R.id.gunType, "field 'gunType'");
    view = finder.findRequiredView(source, R.id.gunState, "field 'gunState'");
    target.gunState = finder.castView(view, R.id.gunState, "field 'gunState'");
    return unbinder;
  }

  /**
   * This factory is overridable, so a subclass can supply an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PileAdapter.PileHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first call, so this check makes a repeated unbind fail
      // instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.chargeSn = null;
      target.restCount = null;
      target.chargeType = null;
      target.gunType = null;
      target.gunState = null;
    }
  }
}
