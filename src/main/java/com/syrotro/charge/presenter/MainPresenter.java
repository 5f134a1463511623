/*
 * Drives the map screen. On construction it takes the MapManager for the fragment's map view,
 * starts location, and checks the user's business status to reveal the charging view.
 * queryNearSites loads stations near a point, stores them in the static MapFragment.curNearpoints
 * and adds an overlay for each station with coordinates, passing its list index along.
 * showSiteView later reads that index from the tapped marker to pick curStationsInfo, and
 * navigation and the collection button act on that pick. onReceiver turns UI events into walking
 * routes, and getChargeInfo opens the charging screen for a stored charge.
 */
package com.syrotro.charge.presenter;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.model.ChargeHelper;
import com.syrotro.charge.model.CollectionHelper;
import com.syrotro.charge.model.MapManager;
import com.syrotro.charge.model.UserBizState;
import com.syrotro.charge.presenter.contract.MapContract;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.Router;
import com.syrotro.charge.view.adapter.NearSiteAdapter;
import com.syrotro.charge.view.fragment.MapFragment;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.bean.ChargeInfo;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.charge.v1.RetBizinfo;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.meldaza.webapi.utils.StringUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter implements MapContract.Presenter {
    /**
     * Bundle key under which a marker's extra info holds the station's position in curNearpoints.
     */
    public static final String INDEX = "index";
    public MapManager mapManager;
    public MapFragment view;
    ServiceImpl.ChargeGateWay gateWay;

    /**
     * The station picked by the last marker tap. navigation and the collection button read it, so
     * showSiteView must first have run with a marker that carries extra info.
     */
    public RetNetpointsInfo.StationsInfo curStationsInfo;

    public MainPresenter(MapFragment mainActivity) {
        this.view = mainActivity;
        gateWay = AppContext.getChargeGateWay();
        initMap();
    }

    private void initMap() {
        mapManager = MapManager.getInstance(view.mapView);
        mapManager.initLocation(view.getActivity());
        mapManager.setLocationSuccess(view);
        queryBizInfo();
    }

    private void queryBizInfo() {
        view.compositeSubscription.add(gateWay.bizinfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<RetBizinfo>() {
                    @Override
                    protected void success(RetBizinfo bizinfo) {
                        // Only bizStatus BIZ_CHARGING makes the charging view visible; any other
                        // status leaves it as it is.
                        if (UserBizState.BIZ_CHARGING.equals(bizinfo.getBizStatus())) {
                            view.charging.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    public void queryNearSites(String lon, String lat) {
        view.compositeSubscription.add(gateWay.querySitesInfo(null, lon, lat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<RetNetpointsInfo>() {
                    @Override
                    protected void success(RetNetpointsInfo sitesInfo) {
                        // The whole list is kept, including stations without coordinates, so an
                        // overlay's index i still matches position i in curNearpoints.
                        MapFragment.curNearpoints = sitesInfo.getStationsInfo();
                        view.clearOverlay();
                        for (int i = 0, len = sitesInfo.getStationsInfo().size(); i < len; i++) {
                            RetNetpointsInfo.StationsInfo site = sitesInfo.getStationsInfo().get(i);
                            // Stations that StringUtils.isEmpty flags on lat and lon get no
                            // overlay, and their index simply goes unused. With three stations
                            // where the second is skipped, overlays carry indices 0 and 2.
                            if (!StringUtils.isEmpty(site.getLat(), site.getLon())) {
                                mapManager.initOverlay(Double.parseDouble(site.getLat()), Double.parseDouble(site.getLon()), i);
                            }
                        }
                    }
                }));
    }

    @Override
    public void destroy() {
        view = null;
        // Unlike the other presenters, destroy also releases the map manager.
        if (mapManager != null) {
            mapManager.destroy();
        }
    }

    public void showSiteView(Marker marker) {
        // The panel slides 100 pixels down into place over 300 ms. It is shown even when the
        // marker has no extra info.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view.siteInfo, "translationY", -100, 0);
        translationY.setDuration(300);
        translationY.start();
        view.siteInfo.setVisibility(View.VISIBLE);
        Bundle extraInfo = marker.getExtraInfo();
        // A marker without extra info only clears any drawn route and leaves curStationsInfo as it
        // was.
        if (extraInfo == null) {
            view.clearRouter();
            return;
        }
        int index = extraInfo.getInt(INDEX);
        List<RetNetpointsInfo.StationsInfo> stationsInfos = MapFragment.curNearpoints;
        // The index comes from the marker, so it points into the list stored by the last
        // queryNearSites.
        curStationsInfo = stationsInfos.get(index);
        NearSiteAdapter.NearSiteHolder holder = new NearSiteAdapter.NearSiteHolder(view.siteInfo, view.curPoint);
        CollectionHelper collectionHelper = new CollectionHelper();
        // The collection icon is set from the stored state before the holder renders the station.
        if (collectionHelper.isCollected(curStationsInfo)) {
            view.collection.setImageResource(R.drawable.collected1);
        } else {
            view.collection.setImageResource(R.drawable.collect);
        }
        holder.renderView(curStationsInfo);
        holder.setSingleHolderListener(new NearSiteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.collection:
                        // The state is re-checked on every tap, so the button toggles. A collected
                        // station is removed by its station id, any other station is added, and
                        // the icon follows.
                        CollectionHelper collectionHelper = new CollectionHelper();
                        if (collectionHelper.isCollected(curStationsInfo)) {
                            collectionHelper.cancelCollection(curStationsInfo.getStationId());
                            view.collection.setImageResource(R.drawable.collect);
                        } else {
                            collectionHelper.addCollection(curStationsInfo);
                            view.collection.setImageResource(R.drawable.collected1);
                        }
                        break;
                    case R.id.navigation:
                        navigation();
                        break;
                }
            }
        });
    }

    /**
     * Event FRAGMENT_NAVIGATION carries a LatLng target in content; event NAVIGATION routes to the
     * site currently shown.
     */
    public void onReceiver(UIEvent event) {
        switch (event.eventType) {
            case UIEvent.FRAGMENT_NAVIGATION:
                // Null content skips the route. Non-null content must be a LatLng, or the cast
                // throws.
                if (event.content != null) {
                    LatLng endPoint = (LatLng) event.content;
                    view.clearRouter();
                    mapManager.walkRoute(view.curPoint, endPoint, view);
                }
                break;
            case UIEvent.NAVIGATION:
                navigation();
                break;
        }
    }

    public void navigation() {
        view.clearRouter();
        // Both coordinates go through Double.parseDouble, so curStationsInfo must be set and hold
        // numeric strings.
        LatLng endPoint = new LatLng(Double.parseDouble(curStationsInfo.getLat()), Double.parseDouble(curStationsInfo.getLon()));
        mapManager.walkRoute(view.curPoint, endPoint, view);
    }

    public void getChargeInfo() {
        ChargeHelper helper = new ChargeHelper();
        // A null result means no charge is stored, so only a toast appears.
        ChargeInfo chargeInfo = helper.getChargingInfo();
        if (chargeInfo != null) {
            Router.goToCharge(view.getActivity(), chargeInfo);
        } else {
            Toast.makeText(view.getActivity(), "暂未进行充电", Toast.LENGTH_SHORT).show();
        }
    }
}
