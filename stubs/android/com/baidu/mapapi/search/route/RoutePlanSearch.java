// Stand-in for the Baidu map SDK's RoutePlanSearch: there is no route server here, so a walking
// search is answered on the main looper, after the call returns, with one route line going
// straight from the start to the end point (or RESULT_NOT_FOUND when either point is missing).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        LatLng start = option.from == null ? null : option.from.location;
        LatLng end = option.to == null ? null : option.to.location;
        if (start == null || end == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            WalkingStep step = new WalkingStep(Arrays.asList(start, end));
            result.getRouteLines().add(new WalkingRouteLine(Collections.singletonList(step)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
    }
}
