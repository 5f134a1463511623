package com.syrotro.charge.view.activity;

import com.syrotro.charge.AppTest;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.fragment.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startSignsInAgainAndShowsTheMap() {
        AppContext.putString("name", "13800000001");
        AppContext.putString("pwd", "123456");
        AppContext.initService();
        setLocation(LAT, LON);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> AppContext.isLogined);
        assertEquals("13800000001", AppContext.phone);
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(com.syrotro.charge.Charge.R.id.frameContainer);
        waitUntil(() -> MapFragment.curNearpoints != null);
        assertTrue(MapFragment.curNearpoints.size() > 0);
    }
}
