/*
 * Connects a NearSiteHolder to the views of its row. bind looks up each required child view by id
 * and casts it into the matching holder field. It also attaches debounced click handlers, and
 * every one of them forwards to the holder's onItemClick. The returned InnerUnbinder keeps the
 * views that got listeners, so unbind can detach those listeners and null the holder fields. An
 * unbinder works only once; a second unbind throws.
 */
package com.syrotro.charge.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrotro.charge.Charge.R;

public class NearSiteAdapter$NearSiteHolder$$ViewBinder<T extends NearSiteAdapter.NearSiteHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails the whole bind if the id is missing from the layout, and uses the
    // description string to name the field in its error. castView converts the found view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.stationName, "field 'stationName'");
    target.stationName = finder.castView(view, R.id.stationName, "field 'stationName'");
    view = finder.findRequiredView(source, R.id.stationAddr1, "field 'stationAddr1'");
    target.stationAddr1 = finder.castView(view, R.id.stationAddr1, "field 'stationAddr1'");
    view = finder.findRequiredView(source, R.id.stationStatus, "field 'stationStatus'");
    target.stationStatus = finder.castView(view, R.id.stationStatus, "field 'stationStatus'");
    view = finder.findRequiredView(source, R.id.chargeInterfaceNum, "field 'chargeInterfaceNum'");
    target.chargeInterfaceNum = finder.castView(view, R.id.chargeInterfaceNum, "field 'chargeInterfaceNum'");
    view = finder.findRequiredView(source, R.id.stateIv, "field 'stateIv'");
    target.stateIv = finder.castView(view, R.id.stateIv, "field 'stateIv'");
    view = finder.findRequiredView(source, R.id.collection, "field 'collectionIv'");
    target.collectionIv = finder.castView(view, R.id.collection, "field 'collectionIv'");
    // This view is kept so unbind can remove its listener. Because the collection view is a
    // required lookup, this reference is always set once bind returns.
    unbinder.collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onItemClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.distanceTv, "field 'distanceTv'");
    target.distanceTv = finder.castView(view, R.id.distanceTv, "field 'distanceTv'");
    // The navigation and siteItem views are optional, so a layout without them still binds. In
    // that case the unbinder field stays null, and unbind checks for that before clearing.
    view = finder.findOptionalView(source, R.id.navigation, null);
    if (view != null) {
      unbinder.navigationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onItemClick(view);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.siteItem, null);
    if (view != null) {
      unbinder.siteItemView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onItemClick(view);
        }
      });
    }
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass can return its own InnerUnbinder subtype with
   * extra fields to clear.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NearSiteAdapter.NearSiteHolder> implements Unbinder {
    private T target;

    View collectionView;

    View navigationView;

    View siteItemView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so this check turns a repeated unbind into an
      // immediate error instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.stationName = null;
      target.stationAddr1 = null;
      target.stationStatus = null;
      target.chargeInterfaceNum = null;
      target.stateIv = null;
      // No null check is needed here, because bind always sets collectionView before it returns.
      collectionView.setOnClickListener(null);
      target.collectionIv = null;
      target.distanceTv = null;
      // The optional views are checked for null, since bind sets them only when the layout
      // contains them.
      if (navigationView != null) {
        navigationView.setOnClickListener(null);
      }
      if (siteItemView != null) {
        siteItemView.setOnClickListener(null);
      }
    }
  }
}
