/*
 * Data holder for one saved-station row, with the id, address, remark and coordinates kept as
 * strings; CollectionDao builds and fills it from cursors and binds it to statements.
 */
package com.syrotro.common.dao.collection;

/**
 * Entity mapped to table "COLLECTION": a saved station, keyed by its station id.
 */
public class Collection {

    /**
     * Null until inserted: CollectionDao leaves the key unbound, SQLite assigns the row id, and
     * updateKeyAfterInsert writes it back here.
     */
    private Long id;
    private String stationAddr;
    private String remark;
    /**
     * Longitude and latitude are stored as TEXT, not numbers, so any parsing is left to the
     * caller.
     */
    private String lon;
    private String lat;

    /**
     * Parameter order matches cursor offsets 0 to 4 in CollectionDao.readEntity.
     */
    public Collection(Long id, String stationAddr, String remark, String lon, String lat) {
        this.id = id;
        this.stationAddr = stationAddr;
        this.remark = remark;
        this.lon = lon;
        this.lat = lat;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStationAddr() {
        return stationAddr;
    }

    public void setStationAddr(String stationAddr) {
        this.stationAddr = stationAddr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

}
