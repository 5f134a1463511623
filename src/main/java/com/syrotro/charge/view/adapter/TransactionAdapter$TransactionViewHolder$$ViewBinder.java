/*
 * Wires the three TextViews of a transaction row into its view holder and clears them again. bind
 * looks up each required view in source by resource id, casts it and stores it on the holder's
 * field, then returns an unbinder that holds the holder reference. Calling unbind on that unbinder
 * nulls the same three fields.
 */
package com.syrotro.charge.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class TransactionAdapter$TransactionViewHolder$$ViewBinder<T extends TransactionAdapter.TransactionViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        TransactionAdapter$TransactionViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.payWay, "field \'payWay\'");
        target.payWay = finder.castView(view, R.id.payWay, "field \'payWay\'");
        view = finder.findRequiredView(source, R.id.payTime, "field \'payTime\'");
        target.payTime = finder.castView(view, R.id.payTime, "field \'payTime\'");
        view = finder.findRequiredView(source, R.id.payCount, "field \'payCount\'");
        target.payCount = finder.castView(view, R.id.payCount, "field \'payCount\'");
        return unbinder;
    }

    /**
     * Factory hook that bind calls first, so a subclass can return its own unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends TransactionAdapter.TransactionViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Single use: the first call nulls the fields and drops the target, and a second call
         * finds target null and throws IllegalStateException.
         */
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.payWay = null;
            target.payTime = null;
            target.payCount = null;
        }
    }
}
