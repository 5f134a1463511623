package com.syrotro.charge.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays that is put on a BaiduMap and taken off again together.
 */
public abstract class OverlayManager {
    /**
     * Span in metres that fits the screen at the closest zoom; each zoom level out doubles it.
     */
    private static final double SPAN_AT_MAX_ZOOM = 500;
    private static final float MAX_ZOOM = 18f;
    private static final float MIN_ZOOM = 3f;

    protected BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * The overlays this group puts on the map.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Puts the group on the map, replacing what this manager had put there before.
     */
    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            mOverlayList.add(mBaiduMap.addOverlay(options));
        }
    }

    /**
     * Takes this group's overlays off the map and leaves all others.
     */
    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * Centres the map on the group's points and zooms so that all of them are in view.
     */
    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<>();
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Polyline) {
                points.addAll(((Polyline) overlay).getPoints());
            } else if (overlay instanceof Marker) {
                points.add(((Marker) overlay).getPosition());
            }
        }
        if (points.isEmpty()) {
            return;
        }
        double north = -90, south = 90, east = -180, west = 180;
        for (LatLng p : points) {
            north = Math.max(north, p.latitude);
            south = Math.min(south, p.latitude);
            east = Math.max(east, p.longitude);
            west = Math.min(west, p.longitude);
        }
        double span = DistanceUtil.getDistance(new LatLng(south, west), new LatLng(north, east));
        float zoom = MAX_ZOOM;
        if (span > SPAN_AT_MAX_ZOOM) {
            zoom = (float) Math.max(MIN_ZOOM, MAX_ZOOM - Math.log(span / SPAN_AT_MAX_ZOOM) / Math.log(2));
        }
        MapStatus status = new MapStatus.Builder()
                .target(new LatLng((north + south) / 2, (east + west) / 2))
                .zoom(zoom).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }
}
