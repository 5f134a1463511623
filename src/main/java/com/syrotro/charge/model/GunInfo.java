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
         * A gun is available only when unplugged and either idle or faulted. Otherwise its gunId
         * is added to the shared unClickAble list.
         */
        public boolean weatherCharge(GunsInfoBean gun){
            boolean isCharge = plugStatus == 0 && (chargeStatus==0 || chargeStatus==2);
            if(!isCharge)
                unClickAble.add(gunId);
            return  isCharge;
        }
    }
    /**
     * This list is static and never cleared here, so ids build up across all calls and instances,
     * and duplicates are possible.
     */
    private static List<Integer> unClickAble = new ArrayList<Integer>();
    public static boolean containGunId(int gunId){
        return unClickAble.contains(gunId);
    }
}
