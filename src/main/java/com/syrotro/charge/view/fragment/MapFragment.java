/*
 * Shows the charging map screen: a Baidu MapView with a station info panel, a charging button, a
 * toolbar menu and an update check. initView wires the map callbacks to a MainPresenter, which
 * runs the station queries and decides what the panel shows, while this fragment answers back
 * through the MapContract.View methods. Location fixes arrive in success, which records curPoint;
 * the first fix centres the map, loads nearby sites and announces itself on the EventBus. Ending a
 * pan more than 1000 from curPoint triggers a new nearby query. Walking route results are drawn as
 * an overlay that clearRouter can remove.
 */
package com.syrotro.charge.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Point;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.eventbus.UIEventHandler;
import com.syrotro.charge.model.MapManager;
import com.syrotro.charge.model.VersionManager;
import com.syrotro.charge.presenter.MainPresenter;
import com.syrotro.charge.presenter.contract.MapContract;
import com.syrotro.charge.util.OverlayManager;
import com.syrotro.charge.util.WalkingRouteOverlay;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.Router;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.NetConfig;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.meldaza.webapi.mt.v1.retSysInfo;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapFragment extends BaseFragment implements MapManager.LocationSuccessListener,
        OnGetRoutePlanResultListener, UIEventHandler, MapContract.View {


    /**
     * Static, so one list is shared by every instance and outlives any single fragment.
     */
    public static List<RetNetpointsInfo.StationsInfo> curNearpoints;

    @BindView(R.id.mapView)
    public MapView mapView;

    @BindView(R.id.siteInfo)
    public LinearLayout siteInfo;
    @BindView(R.id.chargeing)
    public LinearLayout charging;
    @BindView(R.id.collection)
    public ImageView collection;
    @BindView(R.id.toolBar)
    public Toolbar toolBar;
    @BindView(R.id.zoom)
    public ImageView zoom;
    private MainPresenter presenter;
    /**
     * Guards the one-time work in success; it is cleared on the first fix and never set back.
     */
    boolean isFirstLoc = true;
    public LatLng curPoint;
    /**
     * Marker from the previous tap, used to tell a repeat tap on the same station from a tap on
     * another one.
     */
    private Marker lastMarker;
    /**
     * Holds the last drawn walking route so clearRouter can take it off the map; it is null until
     * a route search succeeds.
     */
    public OverlayManager routeOverlay = null;
    WalkingRouteOverlay overlay;

    @Override
    protected int getTitleStringId() {
        return 0;
    }


    @Override
    protected void initView() {
        // Registered first so onReceiver can reach the presenter. The presenter is created next
        // because every listener below calls it.
        EventBus.getInstance().register(this);
        presenter = new MainPresenter(this);
        BaiduMap map = mapView.getMap();
        mapView.showZoomControls(true);
        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The zoom controls are placed over the zoom ImageView, in coordinates one level
                // up: its offset within its parent plus the parent's own offset. This runs once
                // the map has loaded, when layout positions are set. For example, zoom left 20 in
                // a parent at left 10 gives x 30, and y is raised by six scale-bar heights.
                int left = zoom.getLeft() + ((View) zoom.getParent()).getLeft();
                int top = zoom.getTop() + ((View) zoom.getParent()).getTop();
                mapView.setZoomControlsPosition(new Point(left,
                        top - mapView.getScaleControlViewHeight() * 6));
            }
        });
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes the panel only if it is showing.
                if (siteInfo.getVisibility() == View.VISIBLE) {
                    siteViewDismiss();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Fires only when a pan or zoom ends, so one drag issues at most one query;
                // longitude goes before latitude, both as strings.
                if (isQueryNearSites(mapStatus.target)) {
                    presenter.queryNearSites(mapStatus.target.longitude + "", mapStatus.target.latitude + "");
                }
            }
        });
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // isShowSiteView is true while the panel is not visible, so a hidden panel always
                // opens. With the panel open, a different marker replaces its content and the same
                // marker closes it: tapping A, then A again, opens then closes. Returning true
                // consumes the tap.
                if (isShowSiteView()) {
                    presenter.showSiteView(marker);
                } else {
                    if (lastMarker != marker) {
                        presenter.showSiteView(marker);
                    } else {
                        siteViewDismiss();
                    }
                }
                // Updated on every tap, including the one that closes the panel.
                lastMarker = marker;
                return true;
            }
        });
        toolBar.inflateMenu(R.menu.toolbar);
        toolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Before the first fix there is no point: the pages then get 0.0, as with no location.
                LatLng point = MapFragment.this.curPoint != null ? MapFragment.this.curPoint : new LatLng(0.0, 0.0);
                // The mode string tells the target page whether to search or to list nearby sites;
                // both modes get the same point.
                switch (item.getItemId()) {
                    case R.id.search:
                        Router.goToNearSite(getActivity(), "search", point.longitude, point.latitude);
                        break;
                    case R.id.nearSites:
                        Router.goToNearSite(getActivity(), "nearsites", point.longitude, point.latitude);
                        break;
                }
                // Returning false leaves the item click unconsumed.
                return false;
            }
        });
        checkVersionUpdate();
    }


    private void checkVersionUpdate() {
        // The request runs on the io scheduler, and its result arrives on the main thread, where
        // the dialog can be built. Adding it to compositeSubscription ties it to the base
        // fragment's subscriptions.
        compositeSubscription.add(ServiceImpl.getInstance().getSysInfo(NetConfig.APP_ID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscription<retSysInfo>() {
            @Override
            protected void success(retSysInfo sysInfo) {
                String curAppVerName = VersionManager.getCurAppVer();
                // Takes the text after the first colon of appver: "x:1.2" yields "1.2", and
                // "x:1.2:y" also yields "1.2". With no colon, index 1 does not exist and this
                // throws.
                String curVersion = sysInfo.getAppver().split(":")[1];
                // No dialog when the installed version is unknown (null) or already matches; any
                // other difference prompts, whether older or newer.
                if (curAppVerName == null || curAppVerName.equals(curVersion)) {
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MapFragment.this.getActivity(), R.style.CommonDialog);
                    dialog.setPositiveButton(com.syrotro.common.R.string.hint_ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Confirming hands off to VersionManager to get the new build;
                            // cancelling only closes the dialog.
                            VersionManager.getNewVersionApp(MapFragment.this.getActivity());
                        }
                    });
                    dialog.setNegativeButton(com.syrotro.common.R.string.hint_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setTitle(com.baidu.map.R.string.app_name);
                    dialog.setMessage("最新版本:" + curVersion + "，请升级程序。");
                    dialog.show();
                }
            }
        }));
    }


    @Override
    protected int getResLayout() {
        return R.layout.fragment_map;
    }


    @Override
    public void siteViewDismiss() {
        // Slides the panel up to -300 over 300 ms. It becomes INVISIBLE only when the animation
        // ends, so isShowSiteView still reports it as shown until then.
        ObjectAnimator animator = ObjectAnimator.ofFloat(siteInfo, "translationY", -300f);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                siteInfo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    @Override
    public boolean isShowSiteView() {
        // True means the panel is hidden, so a marker tap should show it; the marker click handler
        // relies on this sense.
        return siteInfo.getVisibility() != View.VISIBLE;
    }

    @Override
    public boolean isQueryNearSites(LatLng movePoint) {
        // Distance from the last fix to the new map centre, as DistanceUtil measures it; a
        // distance of exactly 1000 does not trigger a query.
        if (DistanceUtil.getDistance(curPoint, movePoint) > 1000)
            return true;
        return false;
    }

    @Override
    public void clearOverlay() {
        // Clears everything drawn on the map, markers and any route overlay alike.
        mapView.getMap().clear();
    }


    @OnClick({R.id.siteInfo, R.id.location,R.id.chargeing})
    @Optional
    public void onClick(View v) {
        // Dispatches on the clicked view's id. All three views reach here through the binder's
        // listeners, and location only if the layout has it.
        switch (v.getId()) {
            case R.id.location:
                presenter.mapManager.goToPoint(curPoint);
                break;
            case R.id.siteInfo:
                // The station chosen by the presenter is handed over through a static field on
                // DetailSiteFragment, so it must be set before routing.
                DetailSiteFragment.mStationsInfo = presenter.curStationsInfo;
                Router.goToSiteDetail(getActivity());
                break;
            case R.id.chargeing:
                presenter.getChargeInfo();

                break;
        }

    }


    public void clearRouter(){
        // Does nothing until a walking route has been drawn.
        if(routeOverlay!=null){
            routeOverlay.removeFromMap();
        }
    }
    @Override
    public void success(LatLng curPoint) {
        // Every fix updates curPoint, which the menu, the location button and the pan distance
        // check all read.
        this.curPoint = curPoint;
        if (isFirstLoc) {
            isFirstLoc = false;
            presenter.mapManager.goToPoint(curPoint);
            presenter.queryNearSites(this.curPoint.longitude + "", this.curPoint.latitude + "");
            // FRAGMENT_POSITION announces the first fix, with the LatLng as its content.
            UIEvent uiEvent = new UIEvent(UIEvent.FRAGMENT_POSITION);
            uiEvent.content = this.curPoint;
            EventBus.getInstance().dispatch(uiEvent);
        }
    }

    @Override
    public void onDetach() {
        // The presenter is released before the base detach runs.
        presenter.destroy();
        super.onDetach();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // Only a successful search is drawn, and only its first route line; routeOverlay then
        // points to this newest overlay.
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            overlay = new WalkingRouteOverlay(mapView.getMap());
            routeOverlay = overlay;
            overlay.setData(walkingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * Other route kinds are ignored; only walking results are drawn.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onReceiver(UIEvent event) {
        // UI events from the EventBus are handled by the presenter, not by this fragment.
        presenter.onReceiver(event);
    }


}
