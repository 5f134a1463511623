// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon for an overlay, kept as a drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
