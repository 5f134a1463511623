/*
 * Persists the current charging session in the local database through a DAO taken from the app's
 * shared session. add clears any stored rows before inserting, so as far as this class writes
 * there is at most one record, which getChargingInfo reads back into a ChargeInfo and clear
 * removes.
 */
package com.syrotro.charge.model;

import android.support.annotation.NonNull;

import com.syrotro.charge.view.AppContext;
import com.syrotro.common.bean.ChargeInfo;
import com.syrotro.common.dao.DaoSession;
import com.syrotro.common.dao.charge.Charge;
import com.syrotro.common.dao.charge.ChargeDao;

import java.util.List;

public class ChargeHelper {
    ChargeDao chargeDao;

    public ChargeHelper(){
        DaoSession daoSession = AppContext.getDaoSession();
        chargeDao=daoSession.getChargeDao();
    }
    private List<Charge> query(){
        return chargeDao.queryBuilder().list();
    }

    public void add(@NonNull ChargeInfo info){
        List<Charge> query = query();
        // Existing rows are wiped first so the new session replaces the old one rather than
        // sitting beside it.
        if(query.size()>0){
            chargeDao.deleteAll();
        }

        Charge charge = new Charge();
        charge.setChargerSN(info.chargerSN);
        charge.setCompanyNum(info.companyNum);
        charge.setGunId(info.gunId);
        charge.setSiteNumber(info.siteNumber);
        charge.setOrderId(info.orderId);
        charge.setVoltsType(info.voltsType);
        chargeDao.insert(charge);
    }

    public ChargeInfo getChargingInfo(){
        ChargeInfo info =null;
        List<Charge> charges = query();
        // With no stored row the method returns null, so callers must check the result before use.
        if(charges.size()>0){
            Charge charge = charges.get(0);
            info = new ChargeInfo();
            info.orderId=charge.getOrderId()
;
            info.chargerSN=charge.getChargerSN();
            info.companyNum=charge.getCompanyNum();
            info.gunId=charge.getGunId();
            info.siteNumber=charge.getSiteNumber();
            info.voltsType=charge.getVoltsType();
        }
        return  info;
    }

    public void clear() {
        chargeDao.deleteAll();
    }
}
