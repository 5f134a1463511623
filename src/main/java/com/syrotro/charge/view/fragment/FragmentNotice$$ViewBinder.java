/*
 * Each view is looked up by id in the source and written to the matching public field, and a
 * missing id throws. The unbinder holds no views because no listeners are set, and unbind nulls
 * the three fields after the base unbind.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

/**
 * Binds recyclerView, line and noRecordsRl of FragmentNotice, after the base binder runs.
 */
public class FragmentNotice$$ViewBinder<T extends FragmentNotice> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast relies on createUnbinder below building this class's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recylerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recylerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is declared as a plain View, so it is stored without castView's type check.
    target.line = view;
    view = finder.findRequiredView(source, R.id.noRecordsRl, "field 'noRecordsRl'");
    // castView throws unless the view is a RelativeLayout.
    target.noRecordsRl = finder.castView(view, R.id.noRecordsRl, "field 'noRecordsRl'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FragmentNotice> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.recyclerView = null;
      target.line = null;
      target.noRecordsRl = null;
    }
  }
}
