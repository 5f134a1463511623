package com.syrotro.charge.model;

import java.util.ArrayList;
import java.util.List;

public class GunInfo {
    public String carrier;
    public String retCode;
    public String retMsg;
    public int command;
    public String companyNum;
    public String chargerSn;
    public String chargerStatus;
    public int gunCount;
    public List<GunsInfoBean> gunsInfo;
    public int stationId;
    public String stationAddr;
    public String stationPhone;
    public double stationLon;
    public double stationLat;

    public String stationName;
    public String serviceStarttime;
    public String serviceEndtime;
    public String serviceFee;

    public String chargerType;
    public String curSelectedGunId;

    public static class GunsInfoBean {
        public int gunId;
        /**
         * 0未插枪、1已插枪
         */
        public int plugStatus;
        /**
         * 0未冲、1已冲、2故障
         */
        public int chargeStatus;

        /**
         * A gun is available only when plugged in and idle. Otherwise its gunId is added to the
         * shared unClickAble list.
         */
        public boolean canCharge(GunsInfoBean gun){
            boolean isCharge = plugStatus == 1 && chargeStatus == 0;
            if(!isCharge)
                unClickAble.add(gunId);
            return  isCharge;
        }
    }
    /**
     * Shared by all instances and cleared when a charger's gun info is created, so it holds the ids
     * of the charger shown last; duplicates are possible.
     */
    private static List<Integer> unClickAble = new ArrayList<Integer>();
    {
        unClickAble.clear();
    }
    public static boolean containGunId(int gunId){
        return unClickAble.contains(gunId);
    }
}
