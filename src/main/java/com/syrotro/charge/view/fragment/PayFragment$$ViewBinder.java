/*
 * Binds the pay screen for Butter Knife. Four views go into the fragment's public fields, and
 * three clickable views are hooked to the fragment's single onClick handler. The unbinder keeps
 * references to those three views, so unbind can remove their listeners after it nulls the fields
 * and lets the base class clear its own.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class PayFragment$$ViewBinder<T extends PayFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.weixinIv, "field 'weixinIv'");
        target.weixinIv = finder.castView(view, R.id.weixinIv, "field 'weixinIv'");
        view = finder.findRequiredView(source, R.id.alipayIv, "field 'alipayIv'");
        target.alipayIv = finder.castView(view, R.id.alipayIv, "field 'alipayIv'");
        // The layout id and the field name are spelled differently; the quoted text is what an
        // error for this lookup shows.
        view = finder.findRequiredView(source, R.id.recylerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recylerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.money, "field 'money'");
        target.money = finder.castView(view, R.id.money, "field 'money'");
        // The description says "method" because this view is needed only to receive clicks and is
        // not stored in a fragment field.
        view = finder.findRequiredView(source, R.id.payBtn, "method 'onClick'");
        // Kept on the unbinder, since the fragment has no field for it, so that its listener can
        // be cleared later.
        unbinder.payBtnView = view;
        // DebouncingOnClickListener ignores further taps until its posted reset runs on the main
        // thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.weixin, "method 'onClick'");
        unbinder.weixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.alipay, "method 'onClick'");
        unbinder.alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends PayFragment> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
        View payBtnView;
        View weixinView;
        View alipayView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.weixinIv = null;
            target.alipayIv = null;
            target.recyclerView = null;
            target.money = null;
            // All three views were stored during bind, so they are non-null whenever bind
            // completed.
            payBtnView.setOnClickListener(null);
            weixinView.setOnClickListener(null);
            alipayView.setOnClickListener(null);
        }
    }
}
