/*
 * Robolectric tests for the main map screen. Each test signs a member in, fixes the device
 * location and builds MainActivity, then reads the MapFragment it hosts to check centring, station
 * markers, the station panel, favourites, the charging shortcut and the walking route. openMap and
 * the late-reply test first clear static state (the MapManager singleton, NearSiteAdapter's
 * listener, MapFragment.curNearpoints), since those values outlive a single activity. The helpers
 * at the end read the map's overlays and marker click listener by reflection, so assertions see
 * what the fragment drew without touching a real map.
 */
package com.syrotro.charge.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.meldaza.webapi.charge.v1.RetChargingCtrl;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.syrotro.charge.AppTest;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.ChargeHelper;
import com.syrotro.charge.model.CollectionHelper;
import com.syrotro.charge.model.MapManager;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.TestAppContext;
import com.syrotro.charge.view.adapter.NearSiteAdapter;
import com.syrotro.charge.view.fragment.MapFragment;
import com.syrotro.common.bean.ChargeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * The member that the first test signs in as; it is compared with AppContext.phone once the
     * automatic sign-in has finished.
     */
    public static final String PHONE = "13800000003";

    @Test
    public void startSignsInAgainAndShowsTheMap() {
        // With stored credentials and the service started, the test expects the activity to sign
        // in by itself, with no login screen, which is checked through AppContext.isLogined.
        AppContext.putString("name", PHONE);
        AppContext.putString("pwd", "123456");
        AppContext.initService();
        setLocation(LAT, LON);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sign-in finishes asynchronously, so the test polls for it instead of asserting right
        // after setup.
        waitUntil(() -> AppContext.isLogined);
        assertEquals(PHONE, AppContext.phone);
        assertNotNull(mapOf(activity));
        // curNearpoints is static and is set when the station list reply arrives; a non-empty list
        // means stations near LAT, LON were returned.
        waitUntil(() -> MapFragment.curNearpoints != null);
        assertTrue(MapFragment.curNearpoints.size() > 0);
    }

    @Test
    public void aClosedMapDropsLateRepliesAndTheNextMapWorks() throws InterruptedException {
        // Clearing the singleton makes this activity build a new MapManager, so no map view from
        // an earlier test is reused.
        ReflectionHelpers.setStaticField(MapManager.class, "INSTANCE", null);
        signIn(PHONE, "123456");
        setLocation(LAT, LON);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MapFragment closed = mapOf(first.get());
        // Markers appear only after the first station reply, so any later change of curNearpoints
        // can come only from the map move below.
        waitUntil(() -> !markers(closed).isEmpty());
        // moving the map over 1 km asks for the stations there, which come after the screen closed
        MapFragment.curNearpoints = null;
        closed.mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(39.996, 116.47)).zoom(18).build()));
        // Destroying right after starting the move keeps the request it triggers in flight while
        // the screen closes.
        first.pause().stop().destroy();
        // a second for the reply to come back
        for (int i = 0; i < 50; i++) {
            // Each idle runs whatever the reply posted to the main looper, so a handler that
            // ignored the closed screen would have run by the end of the loop.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(MapFragment.curNearpoints);
        // a map screen opened later centres and loads the stations on its own map
        MapFragment map = mapOf(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitUntil(() -> !markers(map).isEmpty());
        assertEquals(LAT, map.mapView.getMap().getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void mapCentresLoadsMarkersReloadsAndOffersUpdateAndChargingShortcut() {
        // The fake server's seed is read by reflection so that its advertised app version can be
        // raised and then put back in finally.
        Object seed = ReflectionHelpers.getField(TestAppContext.server, "seed");
        String version = ReflectionHelpers.getField(seed, "appVersion");
        signIn(PHONE, "123456");
        // These fields pick gun 2 of charger 100500000001 at site 1005; starting a charge on it
        // gives a real orderId for the shortcut check.
        ChargeInfo info = new ChargeInfo();
        info.companyNum = "0004";
        info.chargerSN = "100500000001";
        info.gunId = "2";
        info.voltsType = "12";
        info.siteNumber = "1005";
        info.setCtrlType(ChargeInfo.START);
        info.setChargerUnit("");
        // toBlocking().first() waits for the RxJava reply on this thread; a bizStatus of "0" is
        // what the test takes as a started charge.
        RetChargingCtrl started = AppContext.getChargeGateWay().chargeControl(info).toBlocking().first();
        assertEquals("0", started.getBizStatus());
        // The prompt checked below must contain this version string, so its text shows it came
        // from the server value.
        ReflectionHelpers.setField(seed, "appVersion", "9.9");
        try {
            MainActivity activity = openMap();
            MapFragment map = mapOf(activity);
            MapStatus status = map.mapView.getMap().getMapStatus();
            assertEquals(LAT, status.target.latitude, 1e-9);
            assertEquals(LON, status.target.longitude, 1e-9);
            // The seed data around the test location gives five markers.
            assertEquals(5, markers(map).size());

            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().contains("9.9"));

            waitUntil(() -> map.charging.getVisibility() == View.VISIBLE);
            // The charge exists on the server but not in ChargeHelper, so the first click only
            // shows a toast. Once the info is added with its orderId, the same click starts
            // ChargeActivity with that ChargeInfo under "charge_state".
            click(map.charging);
            assertEquals("暂未进行充电", ShadowToast.getTextOfLatestToast());
            info.orderId = started.getOrderId();
            new ChargeHelper().add(info);
            click(map.charging);
            Intent charge = shadowOf(activity).getNextStartedActivity();
            assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
            assertEquals(started.getOrderId(), ((ChargeInfo) charge.getParcelableExtra("charge_state")).orderId);

            // Wangjing lies some 10 km north-east: only its station is near there.
            List<RetNetpointsInfo.StationsInfo> before = MapFragment.curNearpoints;
            map.mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().target(new LatLng(39.996, 116.47)).zoom(18).build()));
            waitUntil(() -> MapFragment.curNearpoints != before);
            assertEquals(1, markers(map).size());
            assertEquals("1006", MapFragment.curNearpoints.get(0).getStationId());
        } finally {
            ReflectionHelpers.setField(seed, "appVersion", version);
            info.setCtrlType(ChargeInfo.STOP);
            AppContext.getChargeGateWay().chargeControl(info).toBlocking().first();
        }
    }

    @Test
    public void markerShowsStationPanelSavesAndRoutes() {
        MapFragment map = mapOf(openMap());
        // an offline station's panel first: the next one's state icon must not keep its look
        MapFragment.curNearpoints.get(indexOf("1003")).setIsUsing("0");
        tapStation(map, "1003");
        assertEquals(R.drawable.offline, iconOf((ImageView) map.siteInfo.findViewById(R.id.stateIv)));
        tapStation(map, "1002");
        assertEquals(R.drawable.online, iconOf((ImageView) map.siteInfo.findViewById(R.id.stateIv)));
        assertEquals(View.VISIBLE, map.siteInfo.getVisibility());
        assertEquals("王府井充电站", text(map.siteInfo, R.id.stationName));
        assertEquals("北京市东城区王府井大街88号", text(map.siteInfo, R.id.stationAddr1));
        assertEquals("启用", text(map.siteInfo, R.id.stationStatus));
        assertEquals("2", text(map.siteInfo, R.id.chargeInterfaceNum));
        // Accepts 700 to 799 m, with optional decimals, rather than an exact value derived from
        // the distance between the test location and the station.
        assertTrue(text(map.siteInfo, R.id.distanceTv).matches("7\\d\\d(\\.\\d+)?m"));
        assertEquals(R.drawable.collect, iconOf(map.collection));

        // The button toggles: the first click saves the station through CollectionHelper and swaps
        // the icon, the second removes it and leaves no collections.
        click(map.collection);
        assertEquals(R.drawable.collected1, iconOf(map.collection));
        assertTrue(new CollectionHelper().isCollected(MapFragment.curNearpoints.get(indexOf("1002"))));
        click(map.collection);
        assertEquals(R.drawable.collect, iconOf(map.collection));
        assertTrue(new CollectionHelper().getCollections().isEmpty());

        // The route is drawn asynchronously; its last point must be the station's coordinates,
        // 39.915, 116.411.
        click(map.siteInfo.findViewById(R.id.navigation));
        waitUntil(() -> routeEnd(map) != null);
        assertEquals(39.915, routeEnd(map).latitude, 1e-9);
        assertEquals(116.411, routeEnd(map).longitude, 1e-9);
    }

    /** Signs in, opens the launcher at the seed stations and waits for their markers. */
    public static MainActivity openMap() {
        // The map manager keeps its map view until that screen closes, the panel the last list's listener.
        ReflectionHelpers.setStaticField(MapManager.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(NearSiteAdapter.class, "listener", null);
        // With the list nulled, callers can take curNearpoints to be this activity's reply once
        // markers appear.
        MapFragment.curNearpoints = null;
        signIn(PHONE, "123456");
        setLocation(LAT, LON);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapFragment map = mapOf(activity);
        waitUntil(() -> !markers(map).isEmpty());
        return activity;
    }

    public static MapFragment mapOf(MainActivity activity) {
        // Casts whatever fragment is in frameContainer, so it throws ClassCastException if another
        // tab is showing there.
        return (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    static List<Overlay> overlays(MapFragment map) {
        // Reads the map's private "overlays" field anew on each call, so wait loops see overlays
        // added after an earlier read.
        return ReflectionHelpers.getField(map.mapView.getMap(), "overlays");
    }

    /**
     * Keeps only Marker overlays, so a route polyline or other overlay does not change the counts.
     */
    static List<Marker> markers(MapFragment map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays(map)) {
            if (overlay instanceof Marker) markers.add((Marker) overlay);
        }
        return markers;
    }

    /** The last point of the walking route drawn on the map, or null. */
    public static LatLng routeEnd(MapFragment map) {
        // Returns the end of the first Polyline found; a polyline with no points would make
        // get(-1) throw.
        for (Overlay overlay : overlays(map)) {
            if (overlay instanceof Polyline) {
                List<LatLng> points = ((Polyline) overlay).getPoints();
                return points.get(points.size() - 1);
            }
        }
        return null;
    }

    /**
     * The position in curNearpoints is the value each marker stores under its "index" extra; an
     * unknown id fails the test with that id.
     */
    static int indexOf(String stationId) {
        for (int i = 0; i < MapFragment.curNearpoints.size(); i++) {
            if (stationId.equals(MapFragment.curNearpoints.get(i).getStationId())) return i;
        }
        throw new AssertionError("no station " + stationId);
    }

    /** Taps the station's marker as the map would. */
    public static void tapStation(MapFragment map, String stationId) {
        int index = indexOf(stationId);
        // The listener the fragment registered on the map is called directly with the marker whose
        // "index" extra matches, just as a tap on that marker would call it.
        BaiduMap.OnMarkerClickListener listener = ReflectionHelpers.getField(map.mapView.getMap(), "markerClickListener");
        for (Marker marker : markers(map)) {
            if (marker.getExtraInfo().getInt("index") == index) {
                listener.onMarkerClick(marker);
                return;
            }
        }
        throw new AssertionError("no marker for " + stationId);
    }


    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static int iconOf(ImageView view) {
        // Robolectric's drawable shadow records the resource the drawable was created from, so
        // icons are compared as R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
