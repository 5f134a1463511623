/*
 * ButterKnife binder for CollectionAdapter.CollectionHolder. bind looks up three address and
 * distance TextViews and the rbSelected ImageView in the item view, and sends clicks on rbSelected
 * and on the whole itemCollection row to the holder's onItemClick. The returned unbinder keeps
 * both clicked views so that unbind can detach their listeners. unbind then nulls the holder's
 * fields, and it may be called only once.
 */
package com.syrotro.charge.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class CollectionAdapter$CollectionHolder$$ViewBinder<T extends CollectionAdapter.CollectionHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing, and the text names the field in the error.
    view = finder.findRequiredView(source, R.id.stationAddr, "field 'stationAddr'");
    target.stationAddr = finder.castView(view, R.id.stationAddr, "field 'stationAddr'");
    view = finder.findRequiredView(source, R.id.stationAddr1, "field 'stationAddr1'");
    target.stationAddr1 = finder.castView(view, R.id.stationAddr1, "field 'stationAddr1'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    // rbSelected is both a bound field and a click target, so its lookup text names both.
    view = finder.findRequiredView(source, R.id.rbSelected, "field 'rbSelected' and method 'onItemClick'");
    target.rbSelected = finder.castView(view, R.id.rbSelected, "field 'rbSelected'");
    // Kept so that unbind can remove the listener after the target's fields are nulled.
    unbinder.rbSelectedView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables, so a quick
    // double tap calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // itemCollection has no field on the holder; only its click listener is bound.
    view = finder.findRequiredView(source, R.id.itemCollection, "method 'onItemClick'");
    unbinder.itemCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CollectionAdapter.CollectionHolder> implements Unbinder {
    private T target;

    View rbSelectedView;

    View itemCollectionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes both click listeners so the views no longer reach the holder.
     */
    protected void unbind(T target) {
      target.stationAddr = null;
      target.stationAddr1 = null;
      target.distance = null;
      rbSelectedView.setOnClickListener(null);
      target.rbSelected = null;
      itemCollectionView.setOnClickListener(null);
    }
  }
}
