/*
 * Drives the charging screen. It reads the ChargeInfo passed in the intent under "charge_state",
 * fills the screen's labels from it, then polls the gateway for packet data and hands each result
 * to the view. stopCharge sends a STOP control request. On success it sets the stop flag, which
 * halts further polling, calls ChargeHelper.clear and updates the screen. The constructor uses the
 * activity's views and compositeSubscription at once, so they must exist before the presenter is
 * built.
 */
package com.syrotro.charge.presenter;

import android.os.Handler;
import android.widget.Toast;

import com.syrotro.charge.model.ChargeHelper;
import com.syrotro.charge.model.StationAndPileHelper;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.activity.ChargeActivity;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.bean.ChargeInfo;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.charge.v1.RetChargingCtrl;
import com.meldaza.webapi.charge.v1.RetPacketQuery;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChargePresenter implements BasePresenter {

    ChargeInfo chargeInfo;
    ServiceImpl.ChargeGateWay gateWay;

    ChargeActivity view;

    /**
     * Set only after a stop request succeeds. Once it is true, the next queryPacket call still
     * sends its request but schedules no further call.
     */
    boolean stop = false;

    public ChargePresenter(ChargeActivity chargeActivity) {
        view = chargeActivity;
        gateWay = AppContext.getChargeGateWay();
        initView();
    }

    private void initView() {
        // Without this extra, chargeInfo stays null: only a toast appears and polling never
        // starts.
        chargeInfo = view.getIntent().getParcelableExtra("charge_state");
        if (chargeInfo == null) {
            Toast.makeText(view, "未获取到 chargeInfo 信息", Toast.LENGTH_SHORT).show();
        } else {
            view.siteNumbTv.setText(chargeInfo.siteNumber);
            view.type.setText(chargeInfo.showPileType);
            view.chargeType.setText(chargeInfo.getChargerUnit());
            view.stationNameTv.setText(chargeInfo.siteName);
            view.number.setText(chargeInfo.orderId);
            if (StationAndPileHelper.isCommunicate()) {
                view.initCommunicateView();
            }
            queryPacket(chargeInfo);
        }
    }

    /**
     * Each call schedules the next one, so one call keeps a 30-second loop going while stop stays
     * false and the screen lives (its destroy unsubscribes the composite).
     */
    public void queryPacket(final ChargeInfo chargeInfo) {
        // The request joins the view's composite, so unsubscribing that composite drops pending
        // results.
        view.compositeSubscription.add(gateWay.queryPacket(chargeInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<RetPacketQuery>() {
                    @Override
                    protected void success(RetPacketQuery retPacketQuery) {
                        view.renderView(retPacketQuery);
                    }
                }));
        if (!stop) {
            // new Handler() binds to the looper of the thread calling queryPacket, so every later
            // call in the loop runs on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once the view's composite is unsubscribed, the loop ends without sending
                    // another request.
                    if (!view.compositeSubscription.isUnsubscribed())
                        queryPacket(chargeInfo);
                }
            }, 30 * 1000);
        }
    }

    @Override
    public void destroy() {
        // Only clears the view reference; nothing is unsubscribed here.
        view = null;
    }

    /**
     * Control type STOP asks the gateway to stop; nowCharge in DetailPresenter sends START.
     */
    public void stopCharge() {
        chargeInfo.setCtrlType(ChargeInfo.STOP);
        // Unlike queryPacket, this subscription is not added to the view's composite.
        gateWay.chargeControl(chargeInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<RetChargingCtrl>() {
                    @Override
                    protected void success(RetChargingCtrl retChargingCtrl) {
                        // A callback that was already posted still runs one more query, but that
                        // query schedules no further call.
                        stop = true;
                        ChargeHelper chargeHelper = new ChargeHelper();
                        chargeHelper.clear();
                        view.stopWaveProgress();
                        view.endCharge.setText("充电停止");
                    }

                    @Override
                    public void always() {
                        view.dismissProgress();
                    }
                });
    }
}
