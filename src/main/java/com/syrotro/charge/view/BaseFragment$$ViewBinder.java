/*
 * Binds BaseFragment's optional title and back views and wires the back view's click to
 * topbarBack, returning an unbinder that reverses this. Unlike the activity binder, it also stores
 * the back view in topbar_back. unbind clears both fields and the listener; calling it a second
 * time throws IllegalStateException.
 */
package com.syrotro.charge.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.topbar_title, null);
    target.topbarTitle = finder.castView(view, R.id.topbar_title, "field 'topbarTitle'");
    view = finder.findOptionalView(source, R.id.topbar_back, null);
    // castView converts to the field's type, so a back view that is not a TextView fails here with
    // an exception instead of binding.
    target.topbar_back = finder.castView(view, R.id.topbar_back, "field 'topbar_back'");
    if (view != null) {
      unbinder.backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.topbarBack();
        }
      });
    }
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  public static class InnerUnbinder<T extends BaseFragment> implements Unbinder {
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

      // The listener is removed before the field is cleared; the stored backView lets this work
      // even after topbar_back changes.
      if (backView != null) {
        backView.setOnClickListener(null);
      }
      target.topbar_back = null;
    }
  }
}
