/*
 * Shows the charge in progress: order details plus live energy, money, remaining time, price and
 * SOC. initView creates the ChargePresenter with this activity. renderView formats each query
 * result through ChargeDataFormat and moves the SOC arc. The end-charge button asks for
 * confirmation, then shows a progress message and asks the presenter to stop. initCommunicateView
 * swaps the arc for an animated wave view, and stopWaveProgress halts that animation.
 */
package com.syrotro.charge.view.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.presenter.ChargePresenter;
import com.syrotro.charge.util.ChargeDataFormat;
import com.syrotro.charge.view.BaseActivity;
import com.syrotro.charge.view.widget.ColorArcProgressBar;
import com.syrotro.charge.view.widget.WaterWaveProgress;
import com.meldaza.webapi.charge.v1.RetPacketQuery;
import com.meldaza.webapi.utils.StringUtils;

/**
 * 正在充电页面
 */

public class ChargeActivity extends BaseActivity {

    public static final String ARG_BUNDLE = "charge_state";
    @BindView(R.id.number)
    public TextView number;//订单编号
    @BindView(R.id.type)
    public TextView type;//刷卡方式
    @BindView(R.id.chargeType)
    public TextView chargeType; //充电类型
    @BindView(R.id.siteNumbTv)
    public TextView siteNumbTv;//充电车位号
    @BindView(R.id.chargedEq)
    public TextView chargedAmount;//已充电量
    @BindView(R.id.chargedMoney)
    public TextView money;//已充金额
    @BindView(R.id.restTime)
    public TextView surplusTime;//剩余时间
    @BindView(R.id.roundProgressBar)
    public ColorArcProgressBar chargingSOC;// 电量SOC百分比
    @BindView(R.id.currentRate)
    public TextView price;//实时单价
    @BindView(R.id.endCharge)
    public Button endCharge;// 结束充电
    @BindView(R.id.waterWaveProgress1)
    public WaterWaveProgress waveProgress;//进度条
    @BindView(R.id.stationNameTv)
    public TextView stationNameTv; //站点名称


    /**
     * The presenter is assigned only in initView and stays null before then. The stop request in
     * onClick depends on initView having run.
     */
    ChargePresenter presenter;

    @Override
    protected int getTitleStringResId() {
        return R.string.title_charge;
    }

    /**
     * Holds the last SOC percent shown, starting at 1. It is kept when a query's SOC is empty, so
     * the arc repeats its previous value instead of dropping.
     */
    private int lastPer=1;
    @Override
    protected void initView() {
        presenter=new ChargePresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_charge_detail;
    }


    /**
     * 刷新view
     * @param retPacketQuery
     */
    public void renderView(RetPacketQuery retPacketQuery) {
        // Each raw value is formatted before display, and the unit price also goes through the
        // money formatter.
        chargedAmount.setText(ChargeDataFormat.convertEq(retPacketQuery.getChargedAmount()));
        money.setText(ChargeDataFormat.convertMoney(retPacketQuery.getMoney()));
        surplusTime.setText(ChargeDataFormat.convertTime(retPacketQuery.getSurplusTime()));
        price.setText(ChargeDataFormat.convertMoney(retPacketQuery.getPrice()));

        // SOC is updated only while the arc bar is visible. After initCommunicateView hides it, the
        // wave view is shown instead and lastPer stops changing.
        if (chargingSOC.getVisibility() == View.VISIBLE) {
            if(!StringUtils.isEmpty(retPacketQuery.getChargingSOC())){
                // A non-empty value must be an integer string. For example, "80" sets lastPer and
                // the arc to 80, while "80.5" makes parseInt throw NumberFormatException.
                lastPer=Integer.parseInt(retPacketQuery.getChargingSOC());
            }
            chargingSOC.setCurrentValues(lastPer);
        }
    }

    @OnClick(R.id.endCharge)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.endCharge:
                // The dialog style and button labels come from resources. The message asks whether
                // to end charging, with settlement done automatically.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CommonDialog);
                builder.setMessage("确定结束充电吗，自动结算。");
                builder.setPositiveButton(com.syrotro.common.R.string.hint_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The progress message ("requesting stop of charging") appears before the
                        // presenter call is made.
                        showProgress("正在请求停止充电");
                        presenter.stopCharge();
                    }
                });
                builder.setNegativeButton(com.syrotro.common.R.string.hint_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, and charging is not touched.
                        dialog.dismiss();
                    }
                });
                builder.show();

                break;
        }
    }

    public void initCommunicateView() {
        // Hiding the arc also freezes SOC updates, because renderView checks the arc's visibility.
        chargingSOC.setVisibility(View.GONE);
        waveProgress.setVisibility(View.VISIBLE);
        waveProgress.setShowProgress(false);
        // A fixed level is set and both progress and numbers are hidden, so the wave shows no
        // reading while it animates.
        waveProgress.setProgress(45);
        waveProgress.setShowNumerical(false);
        waveProgress.animateWave();
    }

    /**
     * Stops the animation started by initCommunicateView.
     */
    public void stopWaveProgress(){
        waveProgress.stop();
    }
}
