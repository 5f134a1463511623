/*
 * Lists charging stations either as the nearby set captured by the map screen or as the results of
 * a text search, depending on the string passed to newInstance. getFragmentArguments reads the
 * host activity's coordinates and picks the mode. Each mode fills the shared cache list, wraps it
 * in a new adapter and then calls initEvent to attach the row-click handler, so cache positions
 * and adapter rows stay aligned. Row clicks either toggle a local collection entry or post events
 * on the app EventBus that return to the map and navigate to the chosen station.
 */
package com.syrotro.charge.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.model.CollectionHelper;
import com.syrotro.charge.presenter.contract.NearSitesContract;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.adapter.NearSiteAdapter;
import com.syrotro.charge.view.adapter.SpaceItemDecoration;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.meldaza.webapi.utils.StringUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearSitesFragment extends BaseFragment implements NearSitesContract.View {
    /**
     * Intent extra keys for the user's position, read from the host activity's intent rather than
     * from the fragment arguments.
     */
    public static final String LAT="lat";
    public static final String LON="lon";

    @BindView(R.id.nearList)
    public RecyclerView nearList;
    @BindView(R.id.searchViewContent)
    public EditText searchViewContent;
    @BindView(R.id.searchViewBtn)
    public AppCompatImageButton searchViewBtn;
    @BindView(R.id.toolBar)
    public Toolbar toolBar;
    @BindView(com.syrotro.common.R.id.title)
    public TextView title;
    @BindView(R.id.searchView)
    public LinearLayout searchView;
    ServiceImpl.ChargeGateWay gateWay;
    NearSiteAdapter adapter;
    /**
     * Click positions index into this list, so it must be the same list that was given to the
     * current adapter.
     */
    List<RetNetpointsInfo.StationsInfo> cache;
    /**
     * The user's position, defaulting to 0.0, 0.0 when the extras are missing; it is handed to
     * every adapter built here.
     */
    LatLng curLat;


    @Override
    protected int getTitleStringId() {
        return R.string.title_nearsite;
    }

    public static NearSitesFragment newInstance(String extraStr) {

        Bundle args = new Bundle();
        // Only the text under this key decides the mode: any value containing "search" opens the
        // search bar, while anything else, including null, shows nearby sites.
        args.putString("BUNDLE_EXTRA_STRING",extraStr);
        NearSitesFragment fragment = new NearSitesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getFragmentArguments() {
        gateWay = AppContext.getChargeGateWay();
        // Without arguments nothing is set up: no layout manager, no position and no list.
        if(getArguments()!=null){
            String page = getArguments().getString("BUNDLE_EXTRA_STRING");
            // Needs nearList already bound when this runs.
            nearList.setLayoutManager(new LinearLayoutManager(getActivity()));
            nearList.addItemDecoration(new SpaceItemDecoration());
            Intent intent = getActivity().getIntent();
            curLat=new LatLng(intent.getDoubleExtra(LAT,0.0),intent.getDoubleExtra(LON,0.0));
            if(page!=null&&page.contains("search")){
                initSearchView();
            }else {
                initNearSitesView();
            }
        }
    }

    @Override
    protected void initView() {
        // Treats the toolbar's first child as the back control; tapping it finishes the whole
        // activity, not just this fragment.
        toolBar.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initEvent() {
        adapter.setItemClickListener(new NearSiteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter reports which child was tapped through view.getId, so one listener
                // serves the star icon, the navigate button and the whole row.
                switch (view.getId()){
                    case R.id.collection:
                        CollectionHelper helper=new CollectionHelper();
                        ImageView collection = view.findViewById(R.id.collection);
                        RetNetpointsInfo.StationsInfo curStationInfo = cache.get(position);
                        // A collected station is removed by its id and the icon reverts to the
                        // unfilled drawable. Otherwise the whole station record is stored and the
                        // icon turns filled. The icon changes in place, without rebinding the row.
                        if(helper.isCollected(curStationInfo)){
                            helper.cancelCollection(curStationInfo.getStationId());
                            AppContext.showToast(R.string.hint_cancel_collection);
                            collection.setImageResource(R.drawable.collect);
                        }else {
                            helper.addCollection(curStationInfo);
                            AppContext.showToast(R.string.hint_collection_success);
                            collection.setImageResource(R.drawable.collected1);
                        }
                        break;
                    case R.id.navigation:
                    case R.id.siteItem:
                        // BACK_ACTIVITY is dispatched before FRAGMENT_NAVIGATION, which carries the station's
                        // coordinates. Lat/lon strings that are not numbers make parseDouble
                        // throw.
                        UIEvent uiEvent=new UIEvent(UIEvent.FRAGMENT_NAVIGATION);
                        uiEvent.content=new LatLng(Double.parseDouble(cache.get(position).getLat()),Double.parseDouble(cache.get(position).getLon()));
                        EventBus.getInstance().dispatch(new UIEvent(UIEvent.BACK_ACTIVITY));
                        EventBus.getInstance().dispatch(uiEvent);
                        break;

                }
            }
        });


    }
    private void searchSites(String content){
        // Input that StringUtils reports as empty only shows a hint and sends no request.
        if(StringUtils.isEmpty(content))
            AppContext.showToast(R.string.hint_input_serch);
        else{
            // The query runs on the io scheduler and its result is handled on the main thread,
            // where views may be changed. The subscription joins the inherited
            // compositeSubscription.
            compositeSubscription.add(gateWay.querySitesInfo(content,null,null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscription<RetNetpointsInfo>() {
                        @Override
                        protected void success(RetNetpointsInfo retNetpointsInfo) {
                            cache = retNetpointsInfo.getStationsInfo();
                            // Each search replaces both the list and the adapter, so initEvent
                            // must run again: the new adapter starts without the previous
                            // adapter's listener.
                            adapter=new NearSiteAdapter(cache,curLat);
                            nearList.setAdapter(adapter);
                            initEvent();
                        }

                    }));
        }
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_nearlist;
    }

    @Override
    public void onDetach() {
        // The adapter's listener is static: once the list closes, the map's station panel
        // handles its own clicks again.
        if (adapter != null) adapter.setItemClickListener(null);
        super.onDetach();
    }

    @Override
    public void initNearSitesView() {
        title.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        // Reuses the list held statically by MapFragment, so no request is made here; what the map
        // last loaded is what appears.
        cache=MapFragment.curNearpoints;
        // A missing or empty list still gets an adapter after the hint.
        if(cache==null||cache.size()==0){
            AppContext.showToast(R.string.hint_no_naer_site);

        }
        adapter=new NearSiteAdapter(cache,curLat);
        nearList.setAdapter(adapter);
        initEvent();
    }

    @Override
    public void initSearchView() {
        searchViewContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSites(searchViewContent.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        // The button and the keyboard run the same search with the field's current text.
        searchViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchSites(searchViewContent.getText().toString());
            }
        });
    }

}
