/*
 * Exercises ChargeHelper and CollectionHelper against the DAO session from AppContext, under the
 * plain Robolectric runner. ChargeHelper keeps a single charge record, the latest one added.
 * CollectionHelper saves stations under their numeric station id and finds and removes them by
 * that key.
 */
package com.syrotro.charge.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.syrotro.charge.view.AppContext;
import com.syrotro.common.bean.ChargeInfo;
import com.syrotro.common.dao.collection.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The helpers over the database that AppContext opens at start.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void chargeHelperKeepsOnlyTheLatestRecord() {
        ChargeHelper helper = new ChargeHelper();
        // An empty table gives null rather than an exception.
        assertNull(helper.getChargingInfo());

        helper.add(chargeInfo("order-1", "1"));
        helper.add(chargeInfo("order-2", "2"));

        // Two adds leave one row, so the second record replaces the first instead of being
        // appended.
        assertEquals(1, AppContext.getDaoSession().getChargeDao().count());
        ChargeInfo stored = helper.getChargingInfo();
        assertEquals("order-2", stored.orderId);
        assertEquals("2", stored.gunId);
        assertEquals("0001", stored.companyNum);
        assertEquals("000000000007", stored.chargerSN);

        // clear empties the table, so the lookup returns null again.
        helper.clear();
        assertNull(helper.getChargingInfo());
    }

    @Test
    public void collectionHelperSavesFindsAndRemovesStations() {
        CollectionHelper helper = new CollectionHelper();
        RetNetpointsInfo.StationsInfo station = station("1024", "Station road 1");
        RetNetpointsInfo.StationsInfo noId = station("", "No id road");
        assertFalse(helper.isCollected(station));

        helper.addCollection(station);
        // Saving the same station twice gives one row, and the empty id becomes key 0, so three
        // saves give two rows.
        helper.addCollection(station);
        helper.addCollection(noId);

        List<Collection> saved = helper.getCollections();
        assertEquals(2, saved.size());
        assertTrue(helper.isCollected(station));
        assertTrue(helper.isCollected(noId));
        // Rows come back in key order: the empty id was saved as 0.
        assertEquals(0L, (long) saved.get(0).getId());
        Collection first = saved.get(1);
        // The id string "1024" is stored as the numeric key 1024, with the address and coordinates
        // kept as given.
        assertEquals(1024L, (long) first.getId());
        assertEquals("Station road 1", first.getStationAddr());
        assertEquals("116.404", first.getLon());
        assertEquals("39.915", first.getLat());

        // The saved tab removes a row by its id in string form; an empty id is key 0.
        helper.cancelCollection(first.getId() + "");
        helper.cancelCollection("");
        assertFalse(helper.isCollected(station));
        assertFalse(helper.isCollected(noId));
        assertEquals(0, helper.getCollections().size());
    }

    /**
     * Fixed company and charger numbers; only the order and the gun differ between the two adds.
     */
    private static ChargeInfo chargeInfo(String orderId, String gunId) {
        ChargeInfo info = new ChargeInfo();
        info.orderId = orderId;
        info.companyNum = "0001";
        info.chargerSN = "000000000007";
        info.gunId = gunId;
        return info;
    }

    private static RetNetpointsInfo.StationsInfo station(String id, String addr) {
        // StationsInfo is an inner class, so an enclosing RetNetpointsInfo instance is needed to
        // build it.
        RetNetpointsInfo.StationsInfo info = new RetNetpointsInfo().new StationsInfo();
        info.setStationId(id);
        info.setStationAddr(addr);
        info.setLon("116.404");
        info.setLat("39.915");
        return info;
    }
}
