/*
 * RecyclerView adapter for saved stations. Each row shows the station address twice and the
 * distance from a current position. Both the current position and the click listener are static,
 * so all instances share them: the last constructor call and the last setListener call win. The
 * holder is a static nested class and reads those statics at bind and click time. The flag makes
 * rbSelected visible, and clicks reach the listener only while rbSelected is visible.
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

import com.baidu.mapapi.model.LatLng;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.ShowDistance;
import com.syrotro.common.dao.collection.Collection;
import com.meldaza.webapi.utils.StringUtils;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionHolder> {
    public List<Collection> datas;
    /**
     * Overwritten by every constructor and read when a row is bound, so distances use the most
     * recently set position.
     */
    public static LatLng curLatLng;
    /**
     * Static so the static holder can reach it; null means clicks are dropped.
     */
    public static OnItemClick listener;
    /**
     * When true, each bound row shows rbSelected and so becomes clickable.
     */
    public boolean mFlag = false;

    public void setListener(OnItemClick listener){
        CollectionAdapter.listener = listener;
    }

    public CollectionAdapter(List<Collection> datas, LatLng latLng) {
        this(datas, latLng, false);
    }

    public CollectionAdapter(List<Collection> datas, LatLng latLng, boolean flag) {
        this.datas = datas;
        CollectionAdapter.curLatLng = latLng;
        mFlag = flag;
    }

    public Collection getCollection(int position) {
        return datas.get(position);
    }

    @Override
    public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collection, parent, false);
        return new CollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionHolder holder, int position) {
        // The holder receives the adapter's flag with each bind.
        holder.renderView(datas.get(position), mFlag);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class CollectionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.stationAddr) public TextView stationAddr;
        @BindView(R.id.stationAddr1) public TextView stationAddr1;
        @BindView(R.id.distance) public TextView distance;
        @BindView(R.id.rbSelected) public ImageView rbSelected;

        public CollectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void renderView(Collection data, boolean flag) {
            stationAddr.setText(data.getStationAddr());
            // Both address views get the same text.
            stationAddr1.setText(data.getStationAddr());
            // A false flag does not change the visibility; it stays as the layout or an earlier
            // bind left it.
            if (flag){
                rbSelected.setVisibility(View.VISIBLE);
            }

            String lat = data.getLat();
            String lon = data.getLon();
            // Without coordinates the distance is blanked, so a recycled row does not keep an
            // earlier station's distance.
            if (StringUtils.isEmpty(lat, lon)){
                distance.setText("");
            }else {
                // A value that is not numeric makes parseDouble throw NumberFormatException.
                double d_lat = Double.parseDouble(lat);
                double d_lon = Double.parseDouble(lon);
                // Distance is measured from the static curLatLng to this station's coordinates.
                distance.setText(ShowDistance.calculate(curLatLng, new LatLng(d_lat, d_lon)));
            }
        }

        @OnClick({R.id.rbSelected, R.id.itemCollection})
        public void onItemClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is detached
            // or its position is being updated.
            if (listener != null && rbSelected.getVisibility() == View.VISIBLE){
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClick{
        void onItemClick(View v, int position);
    }
}
