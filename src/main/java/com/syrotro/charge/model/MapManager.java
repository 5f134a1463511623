package com.syrotro.charge.model;

import android.content.Context;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.syrotro.charge.Charge.R;

/**
 * A process-wide singleton that wraps the MapView it is given, until destroy releases it.
 */
public class MapManager {
    private static MapManager INSTANCE = null;
    MapView mMapView;
    RoutePlanSearch mSearch;
    BaiduMap mBaiduMap;
    LocationSuccessListener locationSuccess;
    BitmapDescriptor online = BitmapDescriptorFactory
            .fromResource(R.drawable.charge_site_noone);

    BitmapDescriptor offline = BitmapDescriptorFactory
            .fromResource(R.drawable.charge_site_red);
    public interface  LocationSuccessListener{
        void success(LatLng curLatLng);
    }
    public void setLocationSuccess(LocationSuccessListener locationSuccess){
        this.locationSuccess = locationSuccess;
    }

    private MapManager(MapView mv) {
        this.mMapView = mv;
        mBaiduMap = mMapView.getMap();
    }

    /**
     * While an instance exists, the mv argument is ignored and that instance is returned; after
     * destroy the next call wraps the new mv.
     */
    public static MapManager getInstance(MapView mv) {
        if (INSTANCE == null) {
            INSTANCE = new MapManager(mv);
        }
        return INSTANCE;
    }

    /**
     * Adds one marker at lat/lon with the online icon. index goes into the marker's extra bundle
     * under the key "index", and getExtraInfo reads it back.
     */
    public void initOverlay(double lat, double lon,int index) {
        LatLng ll = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(online)
                .zIndex(9).draggable(true);
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        marker.setExtraInfo(bundle);
    }

    LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();

    /**
     * Starts location updates in bd09ll, the coordinate type used by the Baidu map. Updates
     * continue until destroy stops the client.
     */
    public void initLocation(Context context) {
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests one location fix every 1000 ms.
        option.setScanSpan(1000);

        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Direction is fixed at 100 degrees rather than taken from the device heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // The listener fires on every fix, about once per second, not only on the first.
            if(locationSuccess!=null)
                locationSuccess.success(ll);
        }

    }
    /**
     * Location is stopped before the map layer is disabled and the view destroyed. Setting
     * mMapView to null makes later location callbacks return early, and the instance is released.
     */
    public  void destroy(){
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        INSTANCE = null;
    }
    /**
     * The first call creates the RoutePlanSearch and later calls reuse it; results arrive through
     * the listener.
     */
    public void walkRoute(LatLng curLatLng,LatLng endLatLng,OnGetRoutePlanResultListener listener) {
        // 初始化搜索模块，注册事件监听
        if (mSearch == null)
            mSearch = RoutePlanSearch.newInstance();
        // 设置起终点信息，对于tranist search 来说，城市名无意义
        PlanNode curNode = PlanNode.withLocation(curLatLng);
        PlanNode endNode = PlanNode.withLocation(endLatLng);
        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(curNode).to(endNode));

        mSearch.setOnGetRoutePlanResultListener(listener);
    }

    public void goToPoint(LatLng curLatLng){
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(curLatLng).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
}
