/*
 * Connects a DetailActivity to its layout. bind lets the parent binder run first, then looks up
 * each required view by resource id and casts it into the matching public field of the activity.
 * It also attaches click listeners to the two buttons, and both listeners forward to
 * target.onClick. The button views are kept on the InnerUnbinder made by createUnbinder, so unbind
 * can clear the fields and detach those listeners. Calls must go bind then unbind, because unbind
 * reads nowChargeView and choiceVoltsTypeView, which only bind sets.
 */
package com.syrotro.charge.view.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseActivity$$ViewBinder;

public class DetailActivity$$ViewBinder<T extends DetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast expects the parent bind to return the unbinder made by createUnbinder, which this
    // class overrides to build an InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // Resource ids and field names differ: siteTypeTv fills chargerType, servicePrice fills
    // serviceFee, and currentRate fills price. The quoted text names the field in the failure
    // message if the id is missing.
    view = finder.findRequiredView(source, R.id.siteTypeTv, "field 'chargerType'");
    // castView converts the found view to the field's type, and uses the same description if the
    // type does not match.
    target.chargerType = finder.castView(view, R.id.siteTypeTv, "field 'chargerType'");
    view = finder.findRequiredView(source, R.id.staNameTv, "field 'staNameTv'");
    target.staNameTv = finder.castView(view, R.id.staNameTv, "field 'staNameTv'");
    view = finder.findRequiredView(source, R.id.servicePrice, "field 'serviceFee'");
    target.serviceFee = finder.castView(view, R.id.servicePrice, "field 'serviceFee'");
    view = finder.findRequiredView(source, R.id.currentRate, "field 'price'");
    target.price = finder.castView(view, R.id.currentRate, "field 'price'");
    view = finder.findRequiredView(source, R.id.chargeInterface, "field 'chargeInterface'");
    target.chargeInterface = finder.castView(view, R.id.chargeInterface, "field 'chargeInterface'");
    view = finder.findRequiredView(source, R.id.inputUnit, "field 'inputUnit'");
    target.inputUnit = finder.castView(view, R.id.inputUnit, "field 'inputUnit'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.chargeInput, "field 'chargeInput'");
    target.chargeInput = finder.castView(view, R.id.chargeInput, "field 'chargeInput'");
    view = finder.findRequiredView(source, R.id.chargeValue, "field 'chargeValue'");
    target.chargeValue = finder.castView(view, R.id.chargeValue, "field 'chargeValue'");
    view = finder.findRequiredView(source, R.id.picker, "field 'pickerUI'");
    target.pickerUI = finder.castView(view, R.id.picker, "field 'pickerUI'");
    view = finder.findRequiredView(source, R.id.volts, "field 'volts'");
    target.volts = finder.castView(view, R.id.volts, "field 'volts'");
    view = finder.findRequiredView(source, R.id.siteNumTv, "field 'siteNumTv'");
    target.siteNumTv = finder.castView(view, R.id.siteNumTv, "field 'siteNumTv'");
    // The button views get no field on the activity; they are kept on the unbinder so their
    // listeners can be removed later.
    view = finder.findRequiredView(source, R.id.nowCharge, "method 'onClick'");
    unbinder.nowChargeView = view;
    // A DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // re-enabled, so a quick double tap on the charge button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both buttons share target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.choiceVoltsType, "method 'onClick'");
    unbinder.choiceVoltsTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DetailActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View nowChargeView;
    View choiceVoltsTypeView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Runs the parent unbind first, then nulls every field that bind set so the activity drops its
     * view references.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.chargerType = null;
      target.staNameTv = null;
      target.serviceFee = null;
      target.price = null;
      target.chargeInterface = null;
      target.inputUnit = null;
      target.rg = null;
      target.chargeInput = null;
      target.chargeValue = null;
      target.pickerUI = null;
      target.volts = null;
      target.siteNumTv = null;

      // Both button fields are filled only by bind, so unbind without an earlier bind would throw
      // here.
      nowChargeView.setOnClickListener(null);
      choiceVoltsTypeView.setOnClickListener(null);
    }
  }
}
