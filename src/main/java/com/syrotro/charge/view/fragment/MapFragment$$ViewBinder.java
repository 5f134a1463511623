/*
 * Connects MapFragment's fields to the views in its layout and wires click handling, on top of the
 * base fragment binder. bind first lets the superclass bind and produce the unbinder through
 * createUnbinder below. It then looks up each view by id and stores it on the target. The three
 * clickable views each get a debouncing listener that forwards to target.onClick. The returned
 * InnerUnbinder keeps those clickable views so unbind can null the fields and detach the listeners
 * again.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baidu.mapapi.map.MapView;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment$$ViewBinder;

public class MapFragment$$ViewBinder<T extends MapFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds because the superclass obtains the unbinder from createUnbinder, which this
    // class overrides to build an InnerUnbinder.
    MapFragment$$ViewBinder.InnerUnbinder unbinder = (MapFragment$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView throws if the id is absent from source, so a layout lacking any of these
    // views fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.siteInfo, "field 'siteInfo'");
    target.siteInfo = finder.castView(view, R.id.siteInfo, "field 'siteInfo'");
    unbinder.siteInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chargeing, "field 'charging'");
    target.charging = finder.castView(view, R.id.chargeing, "field 'charging'");
    unbinder.chargingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collection, "field 'collection'");
    target.collection = finder.castView(view, R.id.collection, "field 'collection'");
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.zoom, "field 'zoom'");
    target.zoom = finder.castView(view, R.id.zoom, "field 'zoom'");
    // location is optional: when the layout lacks it, no field is set, no listener is attached and
    // locationView stays null.
    view = finder.findOptionalView(source, R.id.location, null);
    if (view != null) {
      unbinder.locationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    return unbinder;
  }

  @Override protected MapFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MapFragment$$ViewBinder.InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MapFragment> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Only views that received a click listener are kept, so unbind can clear exactly those
     * listeners.
     */
    View siteInfoView;
    View chargingView;
    View locationView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Runs the base unbind first, then drops the view references; bind always sets siteInfoView
     * and chargingView, while locationView needs the null check.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);
      target.mapView = null;
      target.siteInfo = null;
      siteInfoView.setOnClickListener(null);
      target.charging = null;
      chargingView.setOnClickListener(null);
      target.collection = null;
      target.toolBar = null;
      target.zoom = null;
      if (locationView != null) {
        locationView.setOnClickListener(null);
      }
    }
  }
}
