// Stand-in for the Baidu map SDK's MapView: a plain view (no map is drawn) that holds its BaiduMap,
// reports the map as loaded after its first layout and keeps the zoom-control settings it is given.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private boolean loaded;
    private boolean zoomControlsShown;
    private Point zoomControlsPosition;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded) {
            loaded = true;
            map.mapLoaded();
        }
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void setZoomControlsPosition(Point position) {
        zoomControlsPosition = position;
    }

    /** No scale bar is drawn, so it has no height. */
    public int getScaleControlViewHeight() {
        return 0;
    }

    public void onDestroy() {
        map.clear();
    }
}
