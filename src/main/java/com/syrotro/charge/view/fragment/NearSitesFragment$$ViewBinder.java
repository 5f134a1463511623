/*
 * Wires the near-sites fragment's views for Butter Knife and clears them again on unbind. bind
 * lets the base binder handle its views first, then looks up six views in the source and assigns
 * each to the matching public field of the fragment. The unbinder built by createUnbinder later
 * nulls those same fields after the base class clears its own.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class NearSitesFragment$$ViewBinder<T extends NearSitesFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds only because super.bind hands back the object this class's createUnbinder
        // builds.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        // findRequiredView throws, naming the quoted field, when the id is absent from the layout,
        // so a layout lacking any of these six views cannot bind.
        view = finder.findRequiredView(source, R.id.nearList, "field 'nearList'");
        target.nearList = finder.castView(view, R.id.nearList, "field 'nearList'");
        view = finder.findRequiredView(source, R.id.searchViewContent, "field 'searchViewContent'");
        target.searchViewContent = finder.castView(view, R.id.searchViewContent, "field 'searchViewContent'");
        view = finder.findRequiredView(source, R.id.searchViewBtn, "field 'searchViewBtn'");
        target.searchViewBtn = finder.castView(view, R.id.searchViewBtn, "field 'searchViewBtn'");
        view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
        target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
        // The title view's id comes from the common module's resources, not the app's own.
        view = finder.findRequiredView(source, com.syrotro.common.R.id.title, "field 'title'");
        target.title = finder.castView(view, com.syrotro.common.R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
        target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");

        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends NearSitesFragment> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Base fields are cleared first; after this the fragment's view fields are null and
            // must not be touched.
            super.unbind(target);

            target.nearList = null;
            target.searchViewContent = null;
            target.searchViewBtn = null;
            target.toolBar = null;
            target.title = null;
            target.searchView = null;
        }
    }
}
