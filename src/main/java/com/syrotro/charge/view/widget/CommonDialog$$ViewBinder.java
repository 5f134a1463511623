/*
 * Binds CommonDialog's title text and sends clicks on its confirm and cancel views to
 * onDialogClick. It implements ViewBinder directly instead of extending a base binder, so its
 * unbinder keeps the target itself. The unbinder also stores both clickable views to clear their
 * listeners, and unbind() rejects a second call.
 */
package com.syrotro.charge.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class CommonDialog$$ViewBinder<T extends CommonDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.titleContent, "field 'alertTitle'");
    target.alertTitle = finder.castView(view, R.id.titleContent, "field 'alertTitle'");
    // The confirm view is looked up only for its click listener; nothing on the target keeps it.
    view = finder.findRequiredView(source, R.id.ensure, "method 'onDialogClick'");
    unbinder.ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onDialogClick'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CommonDialog> implements Unbinder {
    private T target;

    View ensureView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a second call fails here instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Hook for subclasses; the final unbind() above guards it and clears the target afterwards.
     */
    protected void unbind(T target) {
      target.alertTitle = null;

      ensureView.setOnClickListener(null);
      cancelView.setOnClickListener(null);
    }
  }
}
