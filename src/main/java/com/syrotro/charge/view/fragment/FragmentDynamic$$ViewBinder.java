/*
 * Looks up the recylerView id in the bound source and stores it as FragmentDynamic.recyclerView,
 * and the returned unbinder nulls that field again.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

/**
 * Binds only recyclerView, on top of the bindings made by the base fragment binder.
 */
public class FragmentDynamic$$ViewBinder<T extends FragmentDynamic> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast depends on super.bind returning the InnerUnbinder that createUnbinder below builds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // Throws if fragment_annc has no recyclerView id.
    view = finder.findRequiredView(source, R.id.recylerView, "field 'recyclerView'");
    // castView throws if the view found under this id is not a RecyclerView.
    target.recyclerView = finder.castView(view, R.id.recylerView, "field 'recyclerView'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FragmentDynamic> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * No listeners are set in bind, so unbind only has to drop the field after the base unbind.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.recyclerView = null;
    }
  }
}
