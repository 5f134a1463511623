/*
 * Declares the map screen's presenter and view roles; the view hides the site panel, clears
 * overlays and decides whether a position needs a near-site query.
 */
package com.syrotro.charge.presenter.contract;

import com.baidu.mapapi.model.LatLng;
import com.syrotro.charge.presenter.BasePresenter;

public interface MapContract {
    interface Presenter extends BasePresenter {
    }

    interface View {
        void siteViewDismiss();

        boolean isShowSiteView();

        void clearOverlay();

        boolean isQueryNearSites(LatLng latLng);
    }
}
