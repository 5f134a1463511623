/*
 * Binds RecordsFragment's single RecyclerView after the base binding and clears it on unbind;
 * there are no click listeners, so the unbinder holds no views.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class RecordsFragment$$ViewBinder<T extends RecordsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // The resource id is spelled recylerView, while the target field is recyclerView; the id has
    // to match the layout constant.
    view = finder.findRequiredView(source, R.id.recylerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recylerView, "field 'recyclerView'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RecordsFragment> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      // Nulls the list field after the base unbinder has run, so the fragment keeps no reference
      // to the view.
      target.recyclerView = null;
    }
  }
}
