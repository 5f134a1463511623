/*
 * Adds the About page's version label to the base fragment binder. bind lets the superclass bind
 * the shared views and create this unbinder, then stores the required curVersion TextView on the
 * fragment. unbind clears the base bindings before nulling curVersion.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class FragmentAbout$$ViewBinder<T extends FragmentAbout> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        FragmentAbout$$ViewBinder.InnerUnbinder<T> unbinder = (FragmentAbout$$ViewBinder.InnerUnbinder)super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.curVersion, "field \'curVersion\'");
        target.curVersion = finder.castView(view, R.id.curVersion, "field \'curVersion\'");
        return unbinder;
    }

    /**
     * Overridden so the superclass's bind creates this class's unbinder, which the cast in bind
     * depends on.
     */
    @Override
    protected FragmentAbout$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new FragmentAbout$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends FragmentAbout> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.curVersion = null;
        }
    }
}
