/*
 * Backs the detail screen opened with a scanned code. It splits the code from the intent into
 * company number, charger serial and gun id, queries the gateway for the charger's guns, and
 * renders the parsed gun data and price. The chosen charge type and the entered value go into the
 * shared chargeInfo. nowCharge validates them, sends a START control request and, when the
 * business status counts as success, stores the order through ChargeHelper and opens the charging
 * screen. initView runs from the constructor, so the activity's views and composite must already
 * exist.
 */
package com.syrotro.charge.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.syrotro.charge.model.ChargeHelper;
import com.syrotro.charge.model.GunInfo;
import com.syrotro.charge.model.StationAndPileHelper;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.Router;
import com.syrotro.charge.view.activity.DetailActivity;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.bean.ChargeInfo;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.charge.v1.RetChargingCtrl;
import com.meldaza.webapi.charge.v1.RetGunsInfo;
import com.meldaza.webapi.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailPresenter implements BasePresenter {

    private DetailActivity view;
    private GunInfo gunInfo;
    /**
     * Filled step by step before it is handed on: codes from the scan, station data from the gun
     * query, then the charge type, unit and order id.
     */
    public ChargeInfo chargeInfo = new ChargeInfo();
    ServiceImpl.ChargeGateWay chargeGateWay;

    public DetailPresenter(DetailActivity detailActivity) {
        view = detailActivity;
        chargeGateWay = AppContext.getChargeGateWay();
        initView();
    }

    public void initView() {
        // The extra must be present, because length() is called on it directly.
        String scanBundle = view.getIntent().getStringExtra("ARG_BUNDLE");
        // Fixed layout by position: 4 company characters, 12 serial characters, 2 gun characters.
        // For an 18-character code ending in "05", companyNum takes characters 0–3, chargerSN
        // takes 4–15, and gunId becomes "5". A code of 16 or 17 characters sets no gunId, and a
        // shorter code sets nothing.
        if (scanBundle.length() >= 18) {
            chargeInfo.companyNum = scanBundle.substring(0, 4);
            chargeInfo.chargerSN = scanBundle.substring(4, 16);
            String gunId = scanBundle.substring(16, 18);
            // Only one leading zero is dropped: "05" becomes "5", "00" becomes "0", and "12" stays
            // as it is.
            if (gunId.startsWith("0")) {
                gunId = gunId.substring(1, 2);
            }
            chargeInfo.gunId = gunId;
        } else if (scanBundle.length() >= 16) {
            chargeInfo.companyNum = scanBundle.substring(0, 4);
            chargeInfo.chargerSN = scanBundle.substring(4, 16);
        }
        // The query runs even when the code was too short, in which case neither argument was set
        // from the scan.
        view.compositeSubscription.add(chargeGateWay.queryGuns(chargeInfo.companyNum, chargeInfo.chargerSN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<RetGunsInfo>() {
                    @Override
                    protected void success(RetGunsInfo gunsInfo) {
                        Gson gson = new Gson();
                        // The result is parsed by Gson into GunInfo. That object then carries the
                        // scanned gun id, which may be unset for a 16-character code.
                        gunInfo = gson.fromJson(gunsInfo.getResult(), GunInfo.class);
                        gunInfo.curSelectedGunId = chargeInfo.gunId;
                        // Appending "" turns stationId into its string form.
                        chargeInfo.siteNumber = gunInfo.stationId + "";
                        chargeInfo.siteName = gunInfo.stationName;
                        view.initStaticView(gunsInfo.getPrice(), chargeInfo.chargerSN);
                        view.renderView(gunInfo);
                    }
                }));
        // Assigned here, so the voltage check in nowCharge passes unless something clears this
        // value later.
        chargeInfo.voltsType = "12";
    }

    @Override
    public void destroy() {
        // Only clears the view reference; nothing is unsubscribed here.
        view = null;
    }

    /**
     * Values outside AUTO, TIME, EQ and MONEY leave the current charge type unchanged.
     */
    public void checkChargeType(int chargeType) {
        // TIME, EQ and MONEY change only the stored type, not the entry field's visibility.
        switch (chargeType) {
            case ChargeInfo.AUTO:
                chargeInfo.setCurChargeType(ChargeInfo.AUTO);
                // AUTO takes no input value, so the entry field is hidden.
                view.chargeInput.setVisibility(View.INVISIBLE);
                break;
            case ChargeInfo.TIME:
                chargeInfo.setCurChargeType(ChargeInfo.TIME);
                break;
            case ChargeInfo.EQ:
                chargeInfo.setCurChargeType(ChargeInfo.EQ);
                break;
            case ChargeInfo.MONEY:
                chargeInfo.setCurChargeType(ChargeInfo.MONEY);
                break;
        }
    }

    public void nowCharge() {
        // Progress is shown before validation, so each early return below must dismiss it.
        view.showProgress("正在请求充电");
        String value = view.chargeValue.getText().toString();
        // AUTO needs no input value
        if (chargeInfo.getCurChargeType() != ChargeInfo.AUTO && StringUtils.isEmpty(value)) {
            AppContext.showToast("请输入充电值");
            view.dismissProgress();
            return;
        }
        // The checks stop at the first failure, so at most one toast appears per attempt.
        if (StringUtils.isEmpty(chargeInfo.voltsType)) {
            AppContext.showToast("请选择充电电压");
            view.dismissProgress();
            return;
        }
        // initView leaves gunId unset for codes shorter than 18 characters.
        if (StringUtils.isEmpty(chargeInfo.gunId)) {
            AppContext.showToast("请选择枪编号");
            view.dismissProgress();
            return;
        }
        chargeInfo.setCtrlType(ChargeInfo.START);
        // For AUTO the value may be empty but is stored as the unit anyway; ChargePresenter later
        // shows it through getChargerUnit.
        chargeInfo.setChargerUnit(value);
        chargeGateWay.chargeControl(chargeInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<RetChargingCtrl>() {
                    @Override
                    protected void success(RetChargingCtrl retChargingCtrl) {
                        // A response alone is not enough: its bizStatus must also pass
                        // isChargeSuccess, otherwise the message from StationAndPileHelper.getBiz
                        // is shown.
                        if (StationAndPileHelper.isChargeSuccess(retChargingCtrl.getBizStatus())) {
                            ChargeHelper chargeHelper = new ChargeHelper();
                            chargeInfo.orderId = retChargingCtrl.getOrderId();
                            chargeHelper.add(chargeInfo);
                            // The detail screen finishes before the charging screen opens with the
                            // same ChargeInfo, which now holds the order id.
                            view.finish();
                            Router.goToCharge(view, chargeInfo);
                        } else {
                            AppContext.showToast(StationAndPileHelper.getBiz());
                        }
                    }

                    @Override
                    public void always() {
                        view.dismissProgress();
                    }
                });
    }

    /**
     * @return 是否可以充电
     */
    public boolean isChargeAble(int gunId) {
        // Any gun id that GunInfo.containGunId reports counts as not chargeable; every other id
        // counts as chargeable.
        return !GunInfo.containGunId(gunId);
    }
}
