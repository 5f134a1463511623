/*
 * Feeds a list of payment transaction records into a RecyclerView, one row per record.
 * onCreateViewHolder inflates the row layout, and the holder binds its TextViews through
 * ButterKnife. onBindViewHolder takes the record at the position, and the holder's renderView
 * fills the row. The type given at construction is shared by every row and only chooses the
 * payment label.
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
import com.syrotro.common.util.Preconditions;
import com.meldaza.webapi.charge.v1.RetPaymentQuery;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    public List<RetPaymentQuery.TransInfo> mDatas;
    private int mType;

    public TransactionAdapter(List<RetPaymentQuery.TransInfo> datas,int type) {
        mDatas = datas;
        mType = type;
    }

    /**
     * Replaces the list reference and redraws every row; the list must not be null, since
     * getItemCount calls size on it.
     */
    public void update(List<RetPaymentQuery.TransInfo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transcation, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        RetPaymentQuery.TransInfo transInfo = mDatas.get(position);
        holder.renderView(transInfo);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.payWay)
        public TextView payWay;
        @BindView(R.id.payTime)
        public TextView payTime;
        @BindView(R.id.payCount)
        public TextView payCount;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void renderView(RetPaymentQuery.TransInfo retPaymentQuery) {
            // mType belongs to the enclosing adapter: 1 shows the consumption label, and any other
            // value shows the recharge label.
            if( mType == 1 ) {
                payWay.setText("消费支付");
            }else{
                payWay.setText("充值支付");
            }
            payTime.setText(retPaymentQuery.getUpdateTime());
            // The money value is formatted by Preconditions.formatTwoNum, and the yuan sign is
            // appended.
            payCount.setText(Preconditions.formatTwoNum(retPaymentQuery.getMoney())+"元");

        }
    }
}
