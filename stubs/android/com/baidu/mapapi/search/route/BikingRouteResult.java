// Stand-in for the Baidu map SDK's BikingRouteResult: only walking routes are searched here, so it
// only exists for the route-result listener's signature.
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
