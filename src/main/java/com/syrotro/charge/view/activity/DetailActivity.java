/*
 * Shows a charging station's detail screen and gathers the user's choices into the presenter's
 * chargeInfo before a charge starts. initView creates the DetailPresenter and wires up the radio
 * group and the voltage switch. renderView and initStaticView fill the station, price and gun grid
 * from data passed in. Gun taps, charge-mode changes and the voltage switch each write into
 * presenter.chargeInfo, and the charge button's confirm dialog hands off to presenter.nowCharge.
 * Every listener dereferences presenter, so initView must run before any of them fire.
 */
package com.syrotro.charge.view.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.GunInfo;
import com.syrotro.charge.model.StationAndPileHelper;
import com.syrotro.charge.presenter.DetailPresenter;
import com.syrotro.charge.util.ChargeDataFormat;
import com.syrotro.charge.view.BaseActivity;
import com.syrotro.charge.view.adapter.ChargeInterfaceAdapter;
import com.syrotro.charge.view.widget.CommonDialog;
import com.syrotro.common.bean.ChargeInfo;

import java.util.List;

public class DetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    public static final String ARG_BUNDLE = "ARG_BUNDLE";

    @BindView(R.id.siteTypeTv)
    public TextView chargerType;
    @BindView(R.id.staNameTv)
    public TextView staNameTv;
    @BindView(R.id.servicePrice)
    public TextView serviceFee;
    @BindView(R.id.currentRate)
    public TextView price;
    @BindView(R.id.chargeInterface)
    public GridView chargeInterface;
    @BindView(R.id.inputUnit)
    public TextView inputUnit;
    @BindView(R.id.rg)
    public RadioGroup rg;
    @BindView(R.id.chargeInput)
    public LinearLayout chargeInput;
    @BindView(R.id.chargeValue)
    public EditText chargeValue;
    @BindView(R.id.picker)
    public SwitchCompat pickerUI;
    @BindView(R.id.volts)
    public TextView volts;
    @BindView(R.id.siteNumTv)
    public TextView siteNumTv;



    /**
     * Holds the chargeNumber label of the gun cell that is highlighted now, so the next accepted
     * tap can restore its grey style. It stays null until the first accepted tap.
     */
    private TextView lastTv;
    /**
     * Owns chargeInfo, the request object that the listeners below fill in; it is created in
     * initView.
     */
    DetailPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detail;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.title_detail;
    }

    @Override
    protected void initView() {
        // The presenter is created before the listeners are attached, because each listener reads
        // presenter.chargeInfo.
        presenter = new DetailPresenter(this);
        rg.setOnCheckedChangeListener(this);
        pickerUI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores voltsType "1" and shows 12v; unchecked stores "2" and shows 24v.
                // The stored code and the label are set together so they stay in step.
                if (isChecked) {
                    //十二伏
                    presenter.chargeInfo.voltsType = "1";
                    volts.setText("12v");
                } else {
                    //二十四伏
                    presenter.chargeInfo.voltsType = "2";
                    volts.setText("24v");
                }
            }
        });

    }

    /**
     * Visibility changes only when the row is not already visible, so switching between the time,
     * energy and money modes leaves it as it is.
     */
    public void showChargeInputView() {
        if (chargeInput.getVisibility() != View.VISIBLE) {
            chargeInput.setVisibility(View.VISIBLE);
        }

    }


    /**
     * rate is formatted through ChargeDataFormat.convertMoney, while chargeSn is shown unchanged.
     */
    public void initStaticView(String rate, String chargeSn) {
        price.setText(ChargeDataFormat.convertMoney(rate) );
        siteNumTv.setText(chargeSn);

    }

    public void renderView(GunInfo gunInfo) {


        chargerType.setText(StationAndPileHelper.getShowChargeType(gunInfo.chargerType));
        // The same display string is stored in chargeInfo, so the pile type shown on screen goes
        // with the charge request.
        presenter.chargeInfo.showPileType= StationAndPileHelper.getShowChargeType(gunInfo.chargerType);
        serviceFee.setText(ChargeDataFormat.convertMoney(gunInfo.serviceFee));
        staNameTv.setText(gunInfo.stationName);

        List<GunInfo.GunsInfoBean> gunsInfo = gunInfo.gunsInfo;

        // The full per-gun list goes to the adapter only when it has one entry per gun. Otherwise
        // the adapter is built from the count alone; for example, gunCount 4 with a list of 2
        // takes the count-only constructor. Both paths pass curSelectedGunId.
        if (gunsInfo.size()  == gunInfo.gunCount ){
            chargeInterface.setAdapter(new ChargeInterfaceAdapter(gunsInfo,gunInfo.curSelectedGunId));
        }else {
            chargeInterface.setAdapter(new ChargeInterfaceAdapter(gunInfo.gunCount,gunInfo.curSelectedGunId));

        }
        chargeInterface.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions start at 0 and gun ids start at 1, so position 0 is checked as gun 1. A
        // tap the presenter rejects changes nothing, and the previous highlight and gunId stay.
        if (presenter.isChargeAble(position + 1)) {
            if (lastTv != null) {
                lastTv.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
                lastTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_circle));
            }
            // The new cell's label is found inside the tapped view, so each grid cell is expected
            // to contain a chargeNumber view.
            lastTv = view.findViewById(R.id.chargeNumber);
            lastTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            lastTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_circle_blue));
            // gunId is stored as a string; for example, position 2 gives "3".
            presenter.chargeInfo.gunId=""+(position+1);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Auto hides the amount row with INVISIBLE, which keeps its space in the layout. The other
        // three modes show the row and set the unit label. An id that matches no case changes
        // nothing.
        switch (checkedId) {
            case R.id.auto:
                presenter.checkChargeType(ChargeInfo.AUTO);
                chargeInput.setVisibility(View.INVISIBLE);
                break;

            case R.id.rbTime:
                presenter.checkChargeType(ChargeInfo.TIME);

                showChargeInputView();
                inputUnit.setText(R.string.unit_time);

                break;
            case R.id.rbEq:
                presenter.checkChargeType(ChargeInfo.EQ);

                showChargeInputView();
                inputUnit.setText(R.string.unit_eq);

                break;
            case R.id.rbMoney:
                presenter.checkChargeType(ChargeInfo.MONEY);

                showChargeInputView();

                inputUnit.setText(R.string.unit_money);

                break;
        }

    }

    @OnClick({R.id.nowCharge, R.id.choiceVoltsType})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nowCharge:
               // The dialog is final so the anonymous listener can dismiss it. The charge starts
               // only from sure, after the dialog is closed.
               final CommonDialog dialog = new CommonDialog(this);
                dialog.setContent("确定启动充电?");
                dialog.setListener(new CommonDialog.DialogListener() {
                    @Override
                    public void sure(View view) {
                        dialog.dismiss();
                        presenter.nowCharge();
                    }
                    @Override
                    public void cancel(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

        }
    }
}
