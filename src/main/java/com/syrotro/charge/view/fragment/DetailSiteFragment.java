/*
 * Shows one station's details and its piles, and lets the user toggle the station as a saved
 * collection or leave for navigation. The station comes from the static mStationsInfo, which
 * initView reads. initView fills the address and name labels and asks DetailSitePresenter to query
 * piles by station id. renderPileView fills the carrier, phone and pile list from a list of pile
 * records.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.model.CollectionHelper;
import com.syrotro.charge.presenter.DetailSitePresenter;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.adapter.PileAdapter;
import com.syrotro.charge.view.adapter.SpaceItemDecoration;
import com.meldaza.webapi.charge.v1.RetChargersInfo;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;

import java.util.List;

public class DetailSiteFragment extends BaseFragment {
    /**
     * Static, so it is shared by every instance and outlives the fragment; it must be assigned
     * before the page is shown, because initView reads it without a null check.
     */
    public static RetNetpointsInfo.StationsInfo mStationsInfo;
    @BindView(R.id.stationAddr)
    public TextView stationAddr;
    @BindView(R.id.stationId)
    public TextView stationId;
    @BindView(R.id.stationAddr1)
    public TextView stationAddr1;
    @BindView(R.id.carrier)
    public TextView carrier;
    @BindView(R.id.stationPhone)
    public TextView stationPhone;
    @BindView(R.id.recylerView)
    public RecyclerView recyclerView;
    @BindView(R.id.collectionIv)
    public ImageView collectionIv;
    DetailSitePresenter presenter;

    @Override
    protected int getTitleStringId() {
        return R.string.title_site_detail;
    }

    @Override
    protected void initView() {
        stationAddr.setText(mStationsInfo.getStationAddr());
        stationAddr1.setText(mStationsInfo.getStationAddr());
        stationId.setText(mStationsInfo.getStationName());
        presenter = new DetailSitePresenter(this);
        presenter.queryPile(mStationsInfo.getStationId());
    }

    /**
     * Carrier and phone come from the first record, so the list must hold at least one element;
     * get(0) throws on an empty list.
     */
    public void renderPileView(List<RetChargersInfo.ChargersInfo> pile) {
        RetChargersInfo.ChargersInfo temp = pile.get(0);
        carrier.setText(temp.getCarrier());
        stationPhone.setText(temp.getStationPhone());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(new PileAdapter(pile));
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_site_detail;
    }

    @OnClick({R.id.collection, R.id.navigation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collection:
                CollectionHelper helper = new CollectionHelper();
                // Toggles the state: a collected station is removed by id and gets the plain icon,
                // otherwise it is added and gets the collected icon.
                if (helper.isCollected(mStationsInfo)) {
                    helper.cancelCollection(mStationsInfo.getStationId());
                    collectionIv.setImageResource(R.drawable.collect);
                } else {
                    helper.addCollection(mStationsInfo);
                    collectionIv.setImageResource(R.drawable.collected1);
                }
                break;
            case R.id.navigation:
                // The activity is finished first, and then a NAVIGATION UI event is dispatched on
                // the EventBus singleton.
                getActivity().finish();
                EventBus.getInstance().dispatch(new UIEvent<>(UIEvent.NAVIGATION));
                break;
        }
    }
}
