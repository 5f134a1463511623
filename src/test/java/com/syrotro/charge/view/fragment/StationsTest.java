/*
 * Tests station pages reached from the map screen: station detail, the near-stations list and
 * keyword search. The map helpers come from MainActivityTest. Each flow taps a marker or a toolbar
 * item on the map, and open checks that the map started SimpleBackActivity with the expected page
 * number before building it. Rows are read after a fixed measure and layout. The tests cover
 * saving and unsaving, and a tap on navigation or on a row that closes the page and draws a route
 * on the map to the station's coordinates.
 */
package com.syrotro.charge.view.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.syrotro.charge.AppTest;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.CollectionHelper;
import com.syrotro.charge.view.activity.MainActivity;
import com.syrotro.charge.view.activity.SimpleBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.syrotro.charge.view.activity.MainActivityTest.iconOf;
import static com.syrotro.charge.view.activity.MainActivityTest.mapOf;
import static com.syrotro.charge.view.activity.MainActivityTest.openMap;
import static com.syrotro.charge.view.activity.MainActivityTest.routeEnd;
import static com.syrotro.charge.view.activity.MainActivityTest.tapStation;
import static com.syrotro.charge.view.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Station detail, the near-stations list and the station search, each reached from the map. */
public class StationsTest extends AppTest {

    @Test
    public void detailListsChargersSavesAndNavigates() {
        MainActivity main = openMap();
        MapFragment map = mapOf(main);
        // Tapping station "1002" and its info panel makes the map start the detail page, page 4.
        tapStation(map, "1002");
        click(map.siteInfo);
        SimpleBackActivity page = open(main, 4);
        DetailSiteFragment detail = (DetailSiteFragment) page.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        assertEquals("王府井充电站", detail.stationId.getText().toString());
        assertEquals("北京市东城区王府井大街88号", detail.stationAddr.getText().toString());
        // The charger list and the carrier arrive with the pile reply, so the test waits for the
        // adapter.
        waitUntil(() -> detail.recyclerView.getAdapter() != null);
        assertEquals("城市充电运营公司", detail.carrier.getText().toString());
        // Station 1002 has two chargers: an online integrated DC charger first, then a faulty AC
        // one.
        List<View> rows = rows(detail.recyclerView);
        assertEquals(2, rows.size());
        assertEquals("100200000001", text(rows.get(0), R.id.chargeSn));
        assertEquals("一体式直流桩", text(rows.get(0), R.id.gunType));
        assertEquals("在线", text(rows.get(0), R.id.gunState));
        assertEquals("交流桩", text(rows.get(1), R.id.gunType));
        assertEquals("故障", text(rows.get(1), R.id.gunState));

        View save = detail.getView().findViewById(R.id.collection);
        // The save button toggles. The first click stores the station and shows collected1, the
        // second removes it and shows collect. A new CollectionHelper reads the same store, so an
        // empty list proves the removal.
        click(save);
        assertEquals(R.drawable.collected1, iconOf(detail.collectionIv));
        assertTrue(new CollectionHelper().isCollected(DetailSiteFragment.mStationsInfo));
        click(save);
        assertEquals(R.drawable.collect, iconOf(detail.collectionIv));
        assertTrue(new CollectionHelper().getCollections().isEmpty());

        // Navigation closes the page and makes the map route to the station, ending at 39.915,
        // 116.411.
        click(detail.getView().findViewById(R.id.navigation));
        assertTrue(page.isFinishing());
        waitUntil(() -> routeEnd(map) != null);
        assertEquals(new LatLng(39.915, 116.411).toString(), routeEnd(map).toString());
        // a reply that comes after the page has closed no longer reaches its list
        assertTrue(closedBeforeReply(page, detail, () -> detail.presenter.queryPile("1002")).isEmpty());
    }

    @Test
    public void nearListShowsLastStationsSavesAndRoutesOnTheMap() {
        MainActivity main = openMap();
        MapFragment map = mapOf(main);
        // The nearSites menu item opens page 3 with the search bar hidden.
        map.toolBar.getMenu().performIdentifierAction(R.id.nearSites, 0);
        SimpleBackActivity page = open(main, 3);
        NearSitesFragment near = (NearSitesFragment) page.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        assertEquals(View.GONE, near.searchView.getVisibility());
        List<View> rows = rows(near.nearList);
        assertEquals(Arrays.asList("天安门东充电站", "王府井充电站", "前门充电站", "朝阳门充电站", "西单充电站"), names(rows));
        // Strips a zero decimal before "m" with either separator, so "0.0m" or "0,0m" both become
        // "0m". The first row is the station at the set location.
        assertEquals("0m", text(rows.get(0), R.id.distanceTv).replaceAll("[.,]0+m", "m"));
        // The third row is between 1 and 2 km, shown in km with a decimal part, for example
        // "1.2km".
        assertTrue(text(rows.get(2), R.id.distanceTv).matches("1[.,]\\d+km"));

        ImageView save = (ImageView) rows.get(1).findViewById(R.id.collection);
        // Each click on a row's save icon toggles the station, with a toast and an icon change.
        click(save);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.collected1, iconOf(save));
        click(save);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.collect, iconOf(save));

        // Tapping a row closes the page and routes to that station, ending at 39.899, 116.398.
        click(rows.get(2));
        assertTrue(page.isFinishing());
        waitUntil(() -> routeEnd(map) != null);
        assertEquals(new LatLng(39.899, 116.398).toString(), routeEnd(map).toString());
    }

    @Test
    public void searchFindsStationsByKeywordAndOnlyWarnsOnEmptyOne() {
        // before the first location fix the search opens all the same
        MainActivity unlocated = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapOf(unlocated).toolBar.getMenu().performIdentifierAction(R.id.search, 0);
        // Without a fix the LAT extra is 0.0. The default of 1 makes a missing extra fail the
        // check.
        assertEquals(0.0, open(unlocated, 3).getIntent().getDoubleExtra(NearSitesFragment.LAT, 1), 0);

        MainActivity main = openMap();
        mapOf(main).toolBar.getMenu().performIdentifierAction(R.id.search, 0);
        SimpleBackActivity page = open(main, 3);
        NearSitesFragment search = (NearSitesFragment) page.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        assertEquals(View.VISIBLE, search.searchView.getVisibility());

        // An empty keyword only warns: no request is made and no adapter is set.
        click(search.searchViewBtn);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(search.nearList.getAdapter());

        // By name (朝阳门) and by address (望京 lies in 朝阳区).
        search.searchViewContent.setText("朝阳");
        // "朝阳" matches one station by name and one by address, in that order.
        click(search.searchViewBtn);
        waitUntil(() -> search.nearList.getAdapter() != null);
        assertEquals(Arrays.asList("朝阳门充电站", "望京充电站"), names(rows(search.nearList)));
        // a reply that comes after the page has closed no longer reaches its list
        assertTrue(closedBeforeReply(page, search, () -> search.searchViewBtn.performClick()).isEmpty());
    }

    /** The page the map asked SimpleBackActivity for, opened from that intent. */
    private static SimpleBackActivity open(MainActivity main, int page) {
        // getNextStartedActivity takes the intent off the queue, so each started page can be
        // opened only once. A missing intent fails with NullPointerException.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleBackActivity.class.getName(), intent.getComponent().getClassName());
        // A missing ARG_FRAGMENT extra reads as 0, which matches no page asked for here.
        assertEquals(page, intent.getIntExtra(SimpleBackActivity.ARG_FRAGMENT, 0));
        return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
    }

    /** The list's rows, laid out as the screen would. */
    private static List<View> rows(RecyclerView list) {
        // A fixed 480 by 4000 pixel layout makes the holders exist. A row that falls outside 4000
        // pixels would have no holder and fail with NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            // Reads each row's station name, keeping the row order.
            names.add(text(row, R.id.stationName));
        }
        return names;
    }
}
