/*
 * Connects NoticeAdapter.NoticeViewHolder's two text fields to their views. content is looked up
 * among this app's ids, while time comes from com.syrotro.common.R. Both lookups are required, so
 * a layout without either id fails the bind. No click listeners are attached, so the unbinder
 * holds no views and only nulls the two fields; a second unbind throws.
 */
package com.syrotro.charge.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class NoticeAdapter$NoticeViewHolder$$ViewBinder<T extends NoticeAdapter.NoticeViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The time id belongs to com.syrotro.common.R, so the inflated item layout must contain a view
    // with that id, not one from this app's R.
    view = finder.findRequiredView(source, com.syrotro.common.R.id.time, "field 'time'");
    target.time = finder.castView(view, com.syrotro.common.R.id.time, "field 'time'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NoticeAdapter.NoticeViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a repeated unbind is rejected here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.content = null;
      target.time = null;
    }
  }
}
