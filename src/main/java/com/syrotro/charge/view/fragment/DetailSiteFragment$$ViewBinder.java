/*
 * Extends the base fragment binder with the station-detail page's views and its two click targets.
 * bind lets the superclass bind the shared views and create the unbinder via createUnbinder. It
 * then looks up each required view by id, casts it and stores it on the fragment: two address
 * labels, the name label, carrier, phone, the pile list and the collection icon. The collection
 * and navigation views are bound only for clicks, and both forward to the fragment's onClick. The
 * unbinder keeps these two views so unbind can remove their listeners.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class DetailSiteFragment$$ViewBinder<T extends DetailSiteFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast relies on createUnbinder being overridden below to return this class's
        // unbinder.
        DetailSiteFragment$$ViewBinder.InnerUnbinder<T> unbinder = (DetailSiteFragment$$ViewBinder.InnerUnbinder)super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.stationAddr, "field \'stationAddr\'");
        target.stationAddr = finder.castView(view, R.id.stationAddr, "field \'stationAddr\'");
        view = finder.findRequiredView(source, R.id.stationId, "field \'stationId\'");
        target.stationId = finder.castView(view, R.id.stationId, "field \'stationId\'");
        view = finder.findRequiredView(source, R.id.stationAddr1, "field \'stationAddr1\'");
        target.stationAddr1 = finder.castView(view, R.id.stationAddr1, "field \'stationAddr1\'");
        view = finder.findRequiredView(source, R.id.carrier, "field \'carrier\'");
        target.carrier = finder.castView(view, R.id.carrier, "field \'carrier\'");
        view = finder.findRequiredView(source, R.id.stationPhone, "field \'stationPhone\'");
        target.stationPhone = finder.castView(view, R.id.stationPhone, "field \'stationPhone\'");
        view = finder.findRequiredView(source, R.id.recylerView, "field \'recyclerView\'");
        target.recyclerView = finder.castView(view, R.id.recylerView, "field \'recyclerView\'");
        view = finder.findRequiredView(source, R.id.collectionIv, "field \'collectionIv\'");
        target.collectionIv = finder.castView(view, R.id.collectionIv, "field \'collectionIv\'");
        // The last argument describes the binding and is used in the error ButterKnife raises when
        // the view is missing.
        view = finder.findRequiredView(source, R.id.collection, "method \'onClick\'");
        unbinder.collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.navigation, "method \'onClick\'");
        unbinder.navigationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    @Override
    protected DetailSiteFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new DetailSiteFragment$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends DetailSiteFragment> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
        /**
         * Held only so that unbind can detach their click listeners.
         */
        View collectionView;
        View navigationView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Superclass bindings are cleared first, then the fragment's view fields, and finally
            // the two click listeners are removed.
            super.unbind(target);
            target.stationAddr = null;
            target.stationId = null;
            target.stationAddr1 = null;
            target.carrier = null;
            target.stationPhone = null;
            target.recyclerView = null;
            target.collectionIv = null;
            this.collectionView.setOnClickListener(null);
            this.navigationView.setOnClickListener(null);
        }
    }
}
