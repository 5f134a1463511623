// Stand-in for the Baidu map SDK's WalkingRouteLine: a walking route as its list of steps.
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteLine {
    private final List<WalkingStep> steps;

    WalkingRouteLine(List<WalkingStep> steps) {
        this.steps = steps;
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }
}
