/*
 * Extends the base activity's binder for ChargeActivity and binds the charging screen's twelve
 * views. bind delegates to the base binder first, then casts the result to this class's unbinder,
 * which the createUnbinder override supplies. The end-charge button is both a field and a click
 * target, and its view is kept in the unbinder so the listener can be removed. Unbinding runs the
 * base cleanup first, then nulls this screen's fields.
 */
package com.syrotro.charge.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseActivity$$ViewBinder;

public class ChargeActivity$$ViewBinder<T extends ChargeActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The cast assumes that super.bind returns the object built by this class's createUnbinder
        // override. Any other type throws ClassCastException here.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.number, "field 'number'");
        target.number = finder.castView(view, R.id.number, "field 'number'");
        view = finder.findRequiredView(source, R.id.type, "field 'type'");
        target.type = finder.castView(view, R.id.type, "field 'type'");
        view = finder.findRequiredView(source, R.id.chargeType, "field 'chargeType'");
        target.chargeType = finder.castView(view, R.id.chargeType, "field 'chargeType'");
        view = finder.findRequiredView(source, R.id.siteNumbTv, "field 'siteNumbTv'");
        target.siteNumbTv = finder.castView(view, R.id.siteNumbTv, "field 'siteNumbTv'");
        // Several field names differ from their ids, for example chargedEq binds to chargedAmount
        // and currentRate to price. The description string always uses the field name.
        view = finder.findRequiredView(source, R.id.chargedEq, "field 'chargedAmount'");
        target.chargedAmount = finder.castView(view, R.id.chargedEq, "field 'chargedAmount'");
        view = finder.findRequiredView(source, R.id.chargedMoney, "field 'money'");
        target.money = finder.castView(view, R.id.chargedMoney, "field 'money'");
        view = finder.findRequiredView(source, R.id.restTime, "field 'surplusTime'");
        target.surplusTime = finder.castView(view, R.id.restTime, "field 'surplusTime'");
        view = finder.findRequiredView(source, R.id.roundProgressBar, "field 'chargingSOC'");
        target.chargingSOC = finder.castView(view, R.id.roundProgressBar, "field 'chargingSOC'");
        view = finder.findRequiredView(source, R.id.currentRate, "field 'price'");
        target.price = finder.castView(view, R.id.currentRate, "field 'price'");
        // A single lookup serves both the field and the click handler, so its description names
        // both.
        view = finder.findRequiredView(source, R.id.endCharge, "field 'endCharge' and method 'onClick'");
        target.endCharge = finder.castView(view, R.id.endCharge, "field 'endCharge'");
        unbinder.endChargeView = view;
        // Clicks are debounced and then forwarded to the activity's onClick, which opens the
        // end-charging confirmation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.waterWaveProgress1, "field 'waveProgress'");
        target.waveProgress = finder.castView(view, R.id.waterWaveProgress1, "field 'waveProgress'");
        view = finder.findRequiredView(source, R.id.stationNameTv, "field 'stationNameTv'");
        target.stationNameTv = finder.castView(view, R.id.stationNameTv, "field 'stationNameTv'");
        return unbinder;
    }

    /**
     * Returns the subclass unbinder, which has the endChargeView slot that bind fills.
     */
    @Override protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ChargeActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        View endChargeView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override protected void unbind(T target) {
            // The base class's fields are cleared first, then this screen's own.
            super.unbind(target);
            target.number = null;
            target.type = null;
            target.chargeType = null;
            target.siteNumbTv = null;
            target.chargedAmount = null;
            target.money = null;
            target.surplusTime = null;
            target.chargingSOC = null;
            target.price = null;

            // endChargeView is the same view object as endCharge, so its listener is removed
            // before the field is nulled.
            endChargeView.setOnClickListener(null);
            target.endCharge = null;
            target.waveProgress = null;
            target.stationNameTv = null;
        }
    }
}
