// Stand-in for the Baidu map SDK's WalkingStep: one leg of a walking route, as the points it passes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class WalkingStep {
    private final List<LatLng> wayPoints;

    WalkingStep(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
