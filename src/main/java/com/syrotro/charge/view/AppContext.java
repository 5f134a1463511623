/*
 * Application start-up: onCreate initialises the map SDK and push service, starts a background
 * auto-login from stored credentials, then opens the local database session. Login state lives in
 * public static fields that loginSuccess sets and clear resets. Other classes reach the service
 * and DAO session through static getters, which return null until onCreate has run; the gateway is
 * fetched lazily instead.
 */
package com.syrotro.charge.view;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.mapapi.SDKInitializer;
import com.syrotro.charge.model.JpushManager;
import com.syrotro.common.BaseAppContext;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.dao.DaoMaster;
import com.syrotro.common.dao.DaoSession;
import com.syrotro.common.net.NetConfig;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.mt.v1.retClientLogin;
import com.meldaza.webapi.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppContext extends BaseAppContext {
    private static ServiceImpl.ChargeGateWay chargeGateWay;
    private static DaoSession daoSession;
    private static ServiceImpl service;
    public static boolean isLogined = false;
    public static String phone;
    public static String loginName;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(this);
        JpushManager.init();
        // The login reply is delivered on the main thread, so it cannot be handled until onCreate
        // returns, by which time the DAO session exists.
        initService();

        initDatabase();
    }

    private void initDatabase() {
        // The database file is opened once here and the single session is shared through
        // getDaoSession.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "collection-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Fetched on first use and cached for later calls.
     */
    public static ServiceImpl.ChargeGateWay getChargeGateWay() {
        if (chargeGateWay == null) {
            chargeGateWay = ServiceImpl.ChargeGateWay.getInstance();
        }
        return chargeGateWay;
    }

    public static ServiceImpl getService() {
        return service;
    }

    public static boolean isIsLogin() {
        return isLogined;
    }

    /**
     * Removing the stored name and password stops the next initService from auto-logging in; phone
     * and loginName keep their last values.
     */
    public static void clear() {
        putString("name", null);
        putString("pwd", null);
        putString(NetConfig.CITY_TOKEN, null);

        isLogined = false;
    }

    public static void initService() {
        service = ServiceImpl.getInstance();
        String name = getString("name");
        String pwd = getString("pwd");
        if (!StringUtils.isEmpty(name, pwd)) {
            // The request runs on the io scheduler and its result is handled on the main thread;
            // only the success path is overridden here.
            service.userLogin(name, pwd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscription<retClientLogin>() {
                        @Override
                        protected void success(retClientLogin retClientLogin) {
                            loginSuccess(retClientLogin);
                        }
                    });
        }
    }

    /**
     * Marks the user as logged in, caches phone and user id, and registers the phone as the push
     * alias.
     */
    public static void loginSuccess(retClientLogin retClientLogin) {
        isLogined = true;
        phone = retClientLogin.getPhoneno();
        loginName = retClientLogin.getUserid();
        JpushManager.setAliasAndTags(phone);
    }
}
