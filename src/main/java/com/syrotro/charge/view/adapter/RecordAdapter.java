/*
 * Lists charging trade records in a RecyclerView, one item_record row per record. Each row shows
 * the station name, start time and three money amounts. The service fee and the total are
 * converted straight from the record. The charging amount is derived from both of those values
 * through ChargeDataFormat. The adapter reads the caller's list directly, without copying it.
 */
package com.syrotro.charge.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.util.ChargeDataFormat;
import com.meldaza.webapi.charge.v1.RetTradeRecords;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordsHolder> {
    /**
     * This field is package-private and shared with the caller, so it must be non-null, and
     * changes need a notify call before rows update.
     */
    List<RetTradeRecords.TradeRecord> cache;

    public RecordAdapter(List<RetTradeRecords.TradeRecord> cache) {
        this.cache = cache;
    }

    @Override
    public RecordsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_record, parent, false);
        return new RecordsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordsHolder holder, int position) {
        // The holder does all the formatting, so onBindViewHolder only picks the record at this
        // position.
        RetTradeRecords.TradeRecord tradeRecord = cache.get(position);
        holder.renderView(tradeRecord);
    }

    @Override
    public int getItemCount() {
        return cache.size();
    }

    /**
     * RecordsHolder is an inner, non-static class, so each holder keeps a reference to its
     * RecordAdapter.
     */
    public class RecordsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.stationName)
        public TextView stationName;//站点名称

        @BindView(R.id.startTimeTv)
        public TextView startTimeTv;//充电时间

        @BindView(R.id.chargedMoney)
        public TextView chargedMoney; //充电费用

        @BindView(R.id.serviceMoney)
        public TextView serviceMoney; // 服务费费用

        @BindView(R.id.totalMoney)
        public TextView totalMoney;//总费用

        public RecordsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void renderView(RetTradeRecords.TradeRecord record) {
            stationName.setText(record.getStationName());
            startTimeTv.setText(record.getBeginTime());
            // The charging cost is not read from the record. It is derived by passing 100, the 元
            // unit, the total money and the service fee to reduceAndFormat.
            chargedMoney.setText(ChargeDataFormat.reduceAndFormat(100, "元", record.getMoney(), record.getServiceFee()));
            // The service fee and the total are each formatted by convertMoney from the record's
            // raw values.
            serviceMoney.setText(ChargeDataFormat.convertMoney(record.getServiceFee()));
            totalMoney.setText(ChargeDataFormat.convertMoney(record.getMoney()));
        }
    }
}
