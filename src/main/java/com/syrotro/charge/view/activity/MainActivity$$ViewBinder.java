/*
 * Connects MainActivity's seven view fields and four click handlers to the inflated layout, and
 * returns an object that undoes this. bind looks up each required view by id in source through the
 * Finder, casts it into the matching public field on the activity, and for the four clickable ids
 * installs a listener that forwards to target.onClick. The InnerUnbinder keeps the activity and
 * the four clickable views until unbind, which nulls the fields and removes the listeners.
 * createUnbinder is the hook that lets a subclass supply its own unbinder type.
 */
package com.syrotro.charge.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored in it as
    // soon as it is found; unbind later clears listeners on exactly those stored references.
    MainActivity$$ViewBinder.InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.frameContainer, "field 'frameContainer'");
    target.frameContainer = finder.castView(view, R.id.frameContainer, "field 'frameContainer'");
    view = finder.findRequiredView(source, R.id.iv_charge, "field 'iv_charge'");
    target.iv_charge = finder.castView(view, R.id.iv_charge, "field 'iv_charge'");
    // The layout id is tv_charge but the target field is charge_tv; the description string names
    // the field.
    view = finder.findRequiredView(source, R.id.tv_charge, "field 'charge_tv'");
    target.charge_tv = finder.castView(view, R.id.tv_charge, "field 'charge_tv'");
    view = finder.findRequiredView(source, R.id.iv_collection, "field 'iv_collection'");
    target.iv_collection = finder.castView(view, R.id.iv_collection, "field 'iv_collection'");
    view = finder.findRequiredView(source, R.id.collection_tv, "field 'collection_tv'");
    target.collection_tv = finder.castView(view, R.id.collection_tv, "field 'collection_tv'");
    view = finder.findRequiredView(source, R.id.my_tv, "field 'my_tv'");
    target.my_tv = finder.castView(view, R.id.my_tv, "field 'my_tv'");
    view = finder.findRequiredView(source, R.id.iv_my, "field 'iv_my'");
    target.iv_my = finder.castView(view, R.id.iv_my, "field 'iv_my'");
    view = finder.findRequiredView(source, R.id.collection_tab, "method 'onClick'");
    viewBinding.collectionTabView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // onClick twice; all four clickable views share the single onClick entry point, which tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.charge, "method 'onClick'");
    viewBinding.chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info, "method 'onClick'");
    viewBinding.personalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scanCharge, "method 'onClick'");
    viewBinding.scanChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // MainActivity keeps this object in its bind field and calls unbind on it in onDestroy.
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View collectionTabView;

    View chargeView;

    View personalInfoView;

    View scanChargeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after the first call makes a second unbind throw instead of running
     * twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.frameContainer = null;
      target.iv_charge = null;
      target.charge_tv = null;
      target.iv_collection = null;
      target.collection_tv = null;
      target.my_tv = null;
      target.iv_my = null;

      // Removing the listeners stops the views from calling back into an activity whose fields
      // have just been nulled.
      collectionTabView.setOnClickListener(null);
      chargeView.setOnClickListener(null);
      personalInfoView.setOnClickListener(null);
      scanChargeView.setOnClickListener(null);
    }
  }
}
