/*
 * Extends the base fragment binder with the collection page's views and click handling. bind first
 * lets the superclass bind the shared views and create the unbinder through the overridden
 * createUnbinder, which is why the cast to this InnerUnbinder holds. It then stores the list, the
 * edit text, the empty-state image and the operator bar on the fragment. Clicks on the edit text,
 * ensure and cancel views are routed to the fragment's single onClick, and the unbinder keeps
 * those three views so it can remove their listeners later.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class CollectionFragment$$ViewBinder<T extends CollectionFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        CollectionFragment$$ViewBinder.InnerUnbinder<T> unbinder = (CollectionFragment$$ViewBinder.InnerUnbinder)super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.recylerView, "field \'recyclerView\'");
        target.recyclerView = finder.castView(view, R.id.recylerView, "field \'recyclerView\'");
        // editTv is both a field and a click target, so it is stored on the fragment and also on
        // the unbinder.
        view = finder.findRequiredView(source, R.id.editTv, "field \'editTv\' and method \'onClick\'");
        target.editTv = finder.castView(view, R.id.editTv, "field \'editTv\'");
        unbinder.editTvView = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks before it forwards the
        // view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.noCollection, "field \'noCollection\'");
        target.noCollection = finder.castView(view, R.id.noCollection, "field \'noCollection\'");
        view = finder.findRequiredView(source, R.id.collectionOperator, "field \'collectionOperator\'");
        target.collectionOperator = finder.castView(view, R.id.collectionOperator, "field \'collectionOperator\'");
        // ensure and cancel are bound only for the click; the fragment has no field for either of
        // them.
        view = finder.findRequiredView(source, R.id.ensure, "method \'onClick\'");
        unbinder.ensureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "method \'onClick\'");
        unbinder.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    @Override
    protected CollectionFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new CollectionFragment$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends CollectionFragment> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
        View ensureView;
        View editTvView;
        View cancelView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Clears the base fragment's bindings first, then this page's fields, and detaches the
            // listeners from the views that were kept at bind time.
            super.unbind(target);
            target.recyclerView = null;
            this.editTvView.setOnClickListener(null);
            target.editTv = null;
            target.noCollection = null;
            target.collectionOperator = null;
            this.ensureView.setOnClickListener(null);
            this.cancelView.setOnClickListener(null);
        }
    }
}
