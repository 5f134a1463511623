/*
 * Connects AnncActivity's annotated fields and its back-button handler to views found in a layout
 * source, and returns an unbinder that later releases them. bind gets its unbinder from the
 * overridable createUnbinder, fills the three fields, and stores the back view in the unbinder so
 * the listener can be removed later. unbind must follow bind and may run only once.
 */
package com.syrotro.charge.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class AnncActivity$$ViewBinder<T extends AnncActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names the field in the error Finder raises when the id is missing
        // or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'");
        target.viewPage = finder.castView(view, R.id.viewPage, "field 'viewPage'");
        view = finder.findRequiredView(source, R.id.topbar_title, "field 'title'");
        target.title = finder.castView(view, R.id.topbar_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.topbar_back, "method 'onClick'");
        // The back view has no field on the activity, so the unbinder keeps it to clear the
        // listener in unbind.
        unbinder.backView = view;
        // The debouncing listener suppresses rapid repeat taps before it forwards the click to the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        return unbinder;
    }

    /**
     * This is overridable so a subclass binder can return its own unbinder that holds extra views.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends AnncActivity> implements Unbinder {
        private T target;

        View backView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A null target marks an unbinder that has already been used, so a second call fails
            // with a clear message instead of a NullPointerException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tabLayout = null;
            target.viewPage = null;
            target.title = null;

            // Removing the listener drops the anonymous listener's reference to the activity.
            backView.setOnClickListener(null);
        }
    }
}
