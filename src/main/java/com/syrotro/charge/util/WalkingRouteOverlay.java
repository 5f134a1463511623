/*
 * Turns a walking route into overlay options for OverlayManager by joining the way points of every
 * step, in order, into one polyline.
 */
package com.syrotro.charge.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking route drawn as one line through the way points of all its steps.
 */
public class WalkingRouteOverlay extends OverlayManager {
    private WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // Before setData is called, or after it is given null, the list is empty, so addToMap puts
        // nothing on the map.
        if (mRouteLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        for (WalkingStep step : mRouteLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        // Fewer than two points produce no line, so a route whose steps give zero or one way point
        // adds nothing.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points));
        }
        return options;
    }
}
