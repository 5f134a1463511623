/*
 * Drives the saved-stations tab of MainActivity under Robolectric. It sets a location and opens
 * the tab with nothing saved, then saves two gateway stations through CollectionHelper and reopens
 * the tab to check the rows. Edit mode is used to mark and remove the first row, and the test
 * checks both the screen and the stored collection. The helpers find the shown fragment, count
 * rows after letting the main looper run, and fetch a row's view holder. The inherited waitUntil
 * polls them until loads and layouts have settled.
 */
package com.syrotro.charge.view.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.syrotro.charge.AppTest;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.CollectionHelper;
import com.syrotro.charge.model.ShowDistance;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.activity.MainActivity;
import com.syrotro.charge.view.adapter.CollectionAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectionFragmentTest extends AppTest {

    @Test
    public void savedTabListsStationsWithDistanceAndRemovesMarkedRows() {
        // The location is set before the activity is built, so the activity can get a fix, which
        // the next wait requires.
        setLocation(LAT, LON);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.curLatLng != null);

        // nothing saved yet: the empty mark shows and edit only warns
        click(activity.findViewById(R.id.collection_tab));
        // Switching tabs replaces the fragment in the container asynchronously, so the test polls
        // until the container holds a CollectionFragment.
        waitUntil(() -> fragment(activity) != null);
        CollectionFragment fragment = fragment(activity);
        assertEquals(View.VISIBLE, fragment.noCollection.getVisibility());
        click(fragment.editTv);
        assertEquals(AppContext.getContext().getString(R.string.hint_no_collection), ShadowToast.getTextOfLatestToast());
        click(fragment.getView().findViewById(R.id.cancel));

        // two stations saved as the station pages save them
        List<RetNetpointsInfo.StationsInfo> stations = AppContext.getChargeGateWay()
                .querySitesInfo("", LON + "", LAT + "").toBlocking().first().getStationsInfo();
        // Saving goes straight through CollectionHelper, the same store the tab reads. That is why
        // the tab is left and reopened below.
        CollectionHelper helper = new CollectionHelper();
        helper.addCollection(stations.get(0));
        helper.addCollection(stations.get(1));
        // Going to the charge tab and back makes the container show a new CollectionFragment,
        // which lists the two stations saved above. The wait also needs both rows laid out.
        click(activity.findViewById(R.id.charge));
        click(activity.findViewById(R.id.collection_tab));
        waitUntil(() -> fragment(activity) != null && rows(fragment(activity)) == 2);
        // The earlier reference points at the replaced fragment, so it is fetched again.
        fragment = fragment(activity);
        CollectionAdapter.CollectionHolder first = holder(fragment.recyclerView, 0);
        assertEquals(stations.get(0).getStationAddr(), first.stationAddr.getText().toString());
        LatLng station = new LatLng(Double.parseDouble(stations.get(0).getLat()), Double.parseDouble(stations.get(0).getLon()));
        // The distance text must equal ShowDistance.calculate from the set location to the
        // station's latitude and longitude, both parsed from the gateway's strings.
        assertEquals(ShowDistance.calculate(new LatLng(LAT, LON), station), first.distance.getText().toString());
        // Outside edit mode the selector is hidden, whether invisible or gone.
        assertTrue(first.rbSelected.getVisibility() != View.VISIBLE);

        // edit mode: mark the first row and remove it
        click(fragment.editTv);
        // Entering edit mode rebinds the rows. The looper is run until both rows are laid out
        // again, so the holder read next shows the selector.
        waitUntil(() -> rows(fragment(activity)) == 2);
        assertEquals(View.VISIBLE, fragment.collectionOperator.getVisibility());
        CollectionAdapter.CollectionHolder marked = holder(fragment.recyclerView, 0);
        assertEquals(View.VISIBLE, marked.rbSelected.getVisibility());
        click(marked.rbSelected);
        click(fragment.getView().findViewById(R.id.ensure));
        // fragment was reassigned above, so the lambda needs this effectively final copy.
        CollectionFragment shown = fragment;
        waitUntil(() -> rows(shown) == 1);
        assertEquals(stations.get(1).getStationAddr(), holder(fragment.recyclerView, 0).stationAddr.getText().toString());
        assertEquals(View.INVISIBLE, fragment.collectionOperator.getVisibility());
        // The removal must reach the store as well as the screen: only the second station is left.
        assertEquals(1, helper.getCollections().size());
        assertTrue(helper.isCollected(stations.get(1)));
        // one row gap however often the mode changed; leaving the tab lets go of the page
        assertEquals(1, fragment.recyclerView.getItemDecorationCount());
        click(activity.findViewById(R.id.charge));
        // Polls until the container no longer holds a CollectionFragment.
        waitUntil(() -> fragment(activity) == null);
        // After the page goes, the adapter's static listener is cleared.
        assertNull(CollectionAdapter.listener);
    }

    /**
     * Returns null when the container is empty or shows another page, so the result can be polled.
     */
    private static CollectionFragment fragment(MainActivity activity) {
        Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        return shown instanceof CollectionFragment ? (CollectionFragment) shown : null;
    }

    /** Rows laid out on screen (a frame passes for the layout). */
    private static int rows(CollectionFragment fragment) {
        // Runs the main looper for 20 ms so pending layout passes happen. getChildCount counts
        // only laid-out rows, not adapter items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return fragment.recyclerView.getChildCount();
    }

    /**
     * Returns null for a position that has not been laid out.
     */
    private static CollectionAdapter.CollectionHolder holder(RecyclerView list, int position) {
        return (CollectionAdapter.CollectionHolder) list.findViewHolderForAdapterPosition(position);
    }

}
