/*
 * Plain entity for one row of the CHARGE table: seven nullable strings with getters and setters
 * and no key field. ChargeDao fills it from a cursor and binds it to statements.
 */
package com.syrotro.common.dao.charge;

/**
 * Entity mapped to table "CHARGE".
 */
public class Charge {

    /**
     * Every field may be null, since ChargeDao reads NULL columns as null and skips binding null
     * values.
     */
    private String companyNum;
    private String chargerSN;
    private String gunId;
    private String orderId;
    private String stationInfo;
    private String siteNumber;
    private String voltsType;

    public Charge() {
    }

    /**
     * Argument order matches columns 0 to 6, and ChargeDao.readEntity relies on this when it
     * passes cursor values by position. Because all parameters are strings, reordering them would
     * shift values into the wrong fields without a compile error.
     */
    public Charge(String companyNum, String chargerSN, String gunId, String orderId, String stationInfo, String siteNumber, String voltsType) {
        this.companyNum = companyNum;
        this.chargerSN = chargerSN;
        this.gunId = gunId;
        this.orderId = orderId;
        this.stationInfo = stationInfo;
        this.siteNumber = siteNumber;
        this.voltsType = voltsType;
    }

    public String getCompanyNum() {
        return companyNum;
    }

    public void setCompanyNum(String companyNum) {
        this.companyNum = companyNum;
    }

    public String getChargerSN() {
        return chargerSN;
    }

    public void setChargerSN(String chargerSN) {
        this.chargerSN = chargerSN;
    }

    public String getGunId() {
        return gunId;
    }

    public void setGunId(String gunId) {
        this.gunId = gunId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(String stationInfo) {
        this.stationInfo = stationInfo;
    }

    public String getSiteNumber() {
        return siteNumber;
    }

    public void setSiteNumber(String siteNumber) {
        this.siteNumber = siteNumber;
    }

    public String getVoltsType() {
        return voltsType;
    }

    public void setVoltsType(String voltsType) {
        this.voltsType = voltsType;
    }

}
