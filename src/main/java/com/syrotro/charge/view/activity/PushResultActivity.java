/*
 * Shows the result of a charging order opened from a push notification. initView gets the charge
 * gateway, registers a receiver for MESSAGE_RECEIVED_ACTION, stores the push alert as a Notice,
 * renders the message extra and clears ChargeHelper. renderView parses an order id from the
 * message and fills the order views from a trade record query, and it also queries the card
 * balance. The receiver re-renders with each matching broadcast until onDestroy unregisters it,
 * and isForeground tracks whether the screen is visible.
 */
package com.syrotro.charge.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.ChargeHelper;
import com.syrotro.charge.model.NoticeHelper;
import com.syrotro.charge.util.ChargeDataFormat;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseActivity;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.dao.notice.Notice;
import com.syrotro.common.net.service.ServiceImpl;
import com.syrotro.common.util.Preconditions;
import com.meldaza.webapi.charge.v1.RetGetVcardInfo;
import com.meldaza.webapi.charge.v1.RetTradeRecords;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushResultActivity extends BaseActivity{

    @BindView(R.id.orderId)
    public TextView orderIdTv;
    @BindView(R.id.tvSettlementTime)
    public TextView settlementTime;
    @BindView(R.id.tvStatioName)
    public TextView tvStationName;
    @BindView(R.id.tvGunNumber)
    public TextView tvGunNumber;
    @BindView(R.id.tvChargeTime)
    public TextView tvChargeTime;
    @BindView(R.id.tvStartTime)
    public TextView tvStartTime;
    @BindView(R.id.tvChargedMoney)
    public TextView tvChargedMoney;
    @BindView(R.id.tvFeeMoney)
    public TextView tvFeeMoney;
    @BindView(R.id.payAccount)
    public TextView payAccount;
    @BindView(R.id.payAccount1)
    public TextView payAccount1;

    @Override
    protected int getTitleStringResId() {
        return R.string.title_activity_push;
    }

    private MessageReceiver mMessageReceiver;
    /**
     * Broadcast action and extra key shared with senders; KEY_MESSAGE is also read from the
     * launching intent's extras.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    /**
     * Static so it can be read without an instance; set in onResume and cleared in onPause.
     */
    public static boolean isForeground = false;

    ServiceImpl.ChargeGateWay gateWay;

    @Override
    protected void initView() {
        gateWay = AppContext.getChargeGateWay();
        registerMessageReceiver();
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString(JPushInterface.EXTRA_ALERT);
            NoticeHelper noticeHelper = new NoticeHelper();
            // The notice is saved with the push alert text and the current date string.
            noticeHelper.addNotice(new Notice(title, Preconditions.getCurrentDateStr()));
            renderView(bundle.getString(KEY_MESSAGE));
            ChargeHelper chargeHelper = new ChargeHelper();
            chargeHelper.clear();
        }
    }

    private void renderView(String message){
        if(message!=null) {
            // The message is read as '&'-separated key=value pairs and the order id is the value
            // of the second pair: "a=1&orderId=42" gives split[1] "orderId=42" and orderId "42"; a
            // message with fewer than two pairs throws ArrayIndexOutOfBoundsException here.
            String[] split = message.split("&");
            String orderId = split[1].split("=")[1];
            // The query runs on the io scheduler and its result is delivered on the main thread,
            // so the views can be set inside success.
            gateWay.queryRecords(orderId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscription<RetTradeRecords>() {
                        @Override
                        protected void success(RetTradeRecords retTradeRecords) {
                            orderIdTv.setText(orderId);
                            // Only the first trade record is shown; an empty list throws here.
                            RetTradeRecords.TradeRecord tradeRecord = retTradeRecords.getTradeRecord().get(0);
                            tvStartTime.setText(tradeRecord.getBeginTime());
                            settlementTime.setText(Preconditions.getCurrentDateStr(tradeRecord.getSettleTime()));
                            // The charge duration is computed from the begin and settle times of
                            // the same record.
                            tvChargeTime.setText(Preconditions.calculateLong(tradeRecord.getBeginTime(),tradeRecord.getSettleTime()));

                            tvGunNumber.setText(tradeRecord.getGunId());
                            tvStationName.setText(tradeRecord.getStationName());
                            tvFeeMoney.setText(ChargeDataFormat.convertMoney(tradeRecord.getServiceFee()));
                            tvChargedMoney.setText(ChargeDataFormat.convertMoney(tradeRecord.getMoney()));
                        }
                    });
        }

        // The balance query runs even when message is null, so the balance views are filled in
        // every case.
        gateWay.getVcardInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<RetGetVcardInfo>() {
                    @Override
                    protected void success(RetGetVcardInfo retGetVcardInfo) {
                        String balance = retGetVcardInfo.getBalance();
                        // The same formatted balance is written to both account views.
                        payAccount.setText(ChargeDataFormat.convertMoney(balance));
                        payAccount1.setText(ChargeDataFormat.convertMoney(balance));



                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_push;
    }
    /**
     * A non-static inner class, so onReceive can call the activity's renderView directly.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                renderView(message);
            }
        }
    }

    /**
     * 查看推送是否已经到达
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The high priority only affects ordering when the broadcast is sent as an ordered
        // broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initView before the base class tears the activity
        // down.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
