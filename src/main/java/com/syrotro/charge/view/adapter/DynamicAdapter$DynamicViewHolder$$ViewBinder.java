/*
 * ButterKnife binder for DynamicAdapter.DynamicViewHolder. bind copies the title, content and
 * createTime TextViews from the item view into the holder. The unbinder keeps the holder until
 * unbind nulls those three fields, and a second unbind throws.
 */
package com.syrotro.charge.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.common.R;

/**
 * Binds the three TextViews, and any missing view makes findRequiredView throw. R here is
 * com.syrotro.common.R, so content and createTime are qualified with the app's R.
 */
public class DynamicAdapter$DynamicViewHolder$$ViewBinder<T extends DynamicAdapter.DynamicViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // No listeners are bound, so the unbinder needs only the target.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // title comes from the common module's R, as imported in this file.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.syrotro.charge.Charge.R.id.content, "field 'content'");
    target.content = finder.castView(view, com.syrotro.charge.Charge.R.id.content, "field 'content'");
    view = finder.findRequiredView(source, com.syrotro.charge.Charge.R.id.createTime, "field 'createTime'");
    target.createTime = finder.castView(view, com.syrotro.charge.Charge.R.id.createTime, "field 'createTime'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DynamicAdapter.DynamicViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against unbinding twice, since target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only field references are cleared; the views themselves are left unchanged.
     */
    protected void unbind(T target) {
      target.title = null;
      target.content = null;
      target.createTime = null;
    }
  }
}
