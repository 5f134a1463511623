/*
 * Shows the charging piles of a station in a RecyclerView, one item_piple row per entry.
 * PileHolder writes each pile's serial number, free count and station name as given. It passes the
 * type and status codes through StationAndPileHelper to get display text. The adapter uses the
 * caller's list directly, so the list must be non-null, and later changes appear only after the
 * caller notifies the adapter.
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
import com.syrotro.charge.model.StationAndPileHelper;
import com.meldaza.webapi.charge.v1.RetChargersInfo;

import java.util.List;

public class PileAdapter extends RecyclerView.Adapter<PileAdapter.PileHolder>{
    private List<RetChargersInfo.ChargersInfo> piles;

    public PileAdapter(List<RetChargersInfo.ChargersInfo> piles) {
        this.piles = piles;
    }

    @Override
    public PileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_piple, parent, false);
        return new PileHolder(view);
    }

    @Override
    public void onBindViewHolder(PileHolder holder, int position) {
        holder.renderView(piles.get(position));
    }

    @Override
    public int getItemCount() {
        return piles.size();
    }

    /**
     * PileHolder is an inner, non-static class, so each holder keeps a reference to the
     * PileAdapter that created it.
     */
    public class PileHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.chargeSn)
        public TextView chargeSn;
        @BindView(R.id.restCount)
        public TextView restCount;
        @BindView(R.id.chargeType)
        public TextView chargeType;
        @BindView(R.id.gunType)
        public TextView gunType;
        @BindView(R.id.gunState)
        public TextView gunState;

        public PileHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void renderView(RetChargersInfo.ChargersInfo chargersInfo) {
            chargeSn.setText(chargersInfo.getChargerSN());
            restCount.setText(chargersInfo.getFreeCount());
            // The view bound as chargeType shows the pile's station name. The charger type code is
            // shown in gunType on the next line.
            chargeType.setText(chargersInfo.getStationName());
            // Type and status codes are turned into display text by StationAndPileHelper.
            gunType.setText(StationAndPileHelper.getShowChargeType(chargersInfo.getChargerType()));
            gunState.setText(StationAndPileHelper.getPileState(chargersInfo.getChargerStatus()));
        }
    }
}
