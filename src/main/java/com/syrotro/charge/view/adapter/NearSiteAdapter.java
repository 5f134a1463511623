/*
 * Shows a list of nearby charging stations in a RecyclerView. The adapter keeps its own copy of
 * the station list and inflates one item_nearlist row per entry. Each NearSiteHolder fills its row
 * with the station's name, address, on/off state, connector count, distance from the current
 * location and collection icon. Clicks on the navigation, collection and siteItem views reach
 * NearSiteHolder.onItemClick. That method reports them to the adapter-wide listener with the row
 * position, or else to a holder-level listener with -1. Both listeners and the current coordinate
 * are static, so every adapter and holder instance shares them.
 */
package com.syrotro.charge.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.baidu.mapapi.model.LatLng;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.CollectionHelper;
import com.syrotro.charge.model.ShowDistance;
import com.syrotro.charge.model.StationAndPileHelper;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.meldaza.webapi.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NearSiteAdapter extends RecyclerView.Adapter<NearSiteAdapter.NearSiteHolder>{
    /**
     * 单击监听器
     */
    static OnItemClickListener listener;
    /**
     *当前位置的坐标
     */
    public static LatLng mCurLatLng;

    /**
     * Entries are copied into this list rather than aliased, so later changes to the caller's list
     * have no effect until updateStationsInfo runs. The list starts empty, so getItemCount returns
     * 0 if the constructor receives null.
     */
    private List<RetNetpointsInfo.StationsInfo> mSitesInfo = new ArrayList<>();

    public NearSiteAdapter(List<RetNetpointsInfo.StationsInfo> sitesInfo, LatLng curLatLng) {
        // A null list leaves the adapter empty instead of throwing.
        if (sitesInfo != null) {
            this.mSitesInfo.clear();
            this.mSitesInfo.addAll(sitesInfo);
        }
        // This writes the static coordinate, so building another adapter replaces the location
        // used for distances in every row of every NearSiteAdapter.
        this.mCurLatLng = curLatLng;
    }

    @Override
    public NearSiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_nearlist, parent, false);
        return new NearSiteHolder(view);
    }

    @Override
    public void onBindViewHolder(NearSiteHolder holder, int position) {
        // Distance and collection state are recomputed on every bind, so a row rebound after the
        // static location changes shows the new distance.
        holder.renderView(mSitesInfo.get(position));
    }

    public void setItemClickListener(OnItemClickListener listener) {
        // This assigns a static field, so the listener set most recently on any NearSiteAdapter
        // receives clicks from all holders.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mSitesInfo.size();
    }
    /**
     * Replaces the whole list and redraws every row. Unlike the constructor, it does not check for
     * null: a null argument makes addAll throw after the list has already been cleared, which
     * leaves the adapter empty.
     */
    public void updateStationsInfo(List<RetNetpointsInfo.StationsInfo> stationsInfo) {
        this.mSitesInfo.clear();
        this.mSitesInfo.addAll(stationsInfo);
        notifyDataSetChanged();
    }

    public static class NearSiteHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.stationName)
        public TextView stationName;//站点名称

        @BindView(R.id.stationAddr1)
        public TextView stationAddr1;//站点地址

        @BindView(R.id.stationStatus)
        public TextView stationStatus;//站点状态

        @BindView(R.id.chargeInterfaceNum)
        public TextView chargeInterfaceNum;//充电接口数量

        @BindView(R.id.stateIv)
        public ImageView stateIv;// 站点状态图标

        @BindView(R.id.collection)
        public ImageView collectionIv;//收藏按钮

        @BindView(R.id.distanceTv)
        public TextView distanceTv;//距离

        /**
         * 站点的收藏
         */
        CollectionHelper helper = new CollectionHelper();

        /**
         * 单击监听
         */
        static OnItemClickListener holdListener;

        public NearSiteHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * This constructor also overwrites the shared static coordinate, so it changes distances
         * for every holder, not just this one.
         */
        public NearSiteHolder(View view,LatLng  curLatLng) {
            this(view);
            mCurLatLng = curLatLng;
        }

        /**
         * Fills one row from a station, with the online or offline icon.
         */
        public void renderView(RetNetpointsInfo.StationsInfo stationsInfo) {
            stationName.setText(stationsInfo.getStationName());
            stationAddr1.setText(stationsInfo.getStationAddr());
            if (StationAndPileHelper.siteIsUsing(stationsInfo.getIsUsing())) {
                stationStatus.setText("启用");
                stateIv.setImageResource(R.drawable.online);
            } else {
                stationStatus.setText("停用");
                stateIv.setImageResource(R.drawable.offline);
            }
            chargeInterfaceNum.setText(StringUtils.isEmptyReplace(stationsInfo.getChargerCount(), "0"));

            // Latitude and longitude arrive as strings. A value that is not a number makes
            // parseDouble throw, and the bind for this row fails.
            double lat = Double.parseDouble(stationsInfo.getLat());
            double lon = Double.parseDouble(stationsInfo.getLon());
            distanceTv.setText(
                    ShowDistance.calculate(
                            mCurLatLng, new LatLng(lat, lon)//站点的坐标
                    )
            );
            // The collection icon is chosen fresh on every bind, so a recycled row never keeps the
            // icon of the previous station.
            if (helper.isCollected(stationsInfo)) {
                collectionIv.setImageResource(R.drawable.collected1);
            } else {
                collectionIv.setImageResource(R.drawable.collect);
            }
        }

        @OnClick({R.id.navigation, R.id.collection, R.id.siteItem})
        @Optional
        public void onItemClick(View view) {
            // The adapter-wide listener takes priority and gets this row's adapter position. The
            // holder listener runs only when no adapter listener is set, and it always receives -1
            // instead of a position.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            } else if (holdListener != null) {
                holdListener.onItemClick(view, -1);
            }
        }

        public void setSingleHolderListener(OnItemClickListener listener) {
            // holdListener is static, so this replaces the holder listener for all NearSiteHolder
            // instances, not only this one.
            holdListener = listener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
