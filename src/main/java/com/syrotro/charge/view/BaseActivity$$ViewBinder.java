/*
 * Binds BaseActivity's optional title view and back-button click for ButterKnife and returns an
 * unbinder that undoes both. Both views are looked up as optional, so layouts without them bind to
 * null instead of failing. The unbinder clears the title field and the click listener, and a
 * second unbind throws IllegalStateException.
 */
package com.syrotro.charge.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.topbar_title, null);
    target.topbarTitle = finder.castView(view, R.id.topbar_title, "field 'topbarTitle'");
    view = finder.findOptionalView(source, R.id.topbar_back, null);
    // The listener is attached only when the layout has a back view, and that view is kept so
    // unbind can detach it.
    if (view != null) {
      unbinder.backView = view;
      // DebouncingOnClickListener filters out rapid repeat clicks before calling onTopbarBack.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTopbarBack(p0);
        }
      });
    }
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  public static class InnerUnbinder<T extends BaseActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.topbarTitle = null;

      if (backView != null) {
        backView.setOnClickListener(null);
      }
    }
  }
}
