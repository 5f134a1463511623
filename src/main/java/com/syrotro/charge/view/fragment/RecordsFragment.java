/*
 * Shows order records in a list. initView opens a progress dialog, gives the list a vertical
 * layout and spacing, then queries records on an IO thread. On success the records go into a
 * RecordAdapter on the main thread, and always() closes the dialog. The subscription goes into
 * compositeSubscription with the fragment's other requests.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.adapter.RecordAdapter;
import com.syrotro.charge.view.adapter.SpaceItemDecoration;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.charge.v1.RetTradeRecords;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordsFragment extends BaseFragment{

    @BindView(R.id.recylerView)
    public RecyclerView recyclerView;

    ServiceImpl.ChargeGateWay chargeGateWay;


    @Override
    protected int getTitleStringId() {
        return R.string.title_fragment_order;
    }


    @Override
    protected void initView() {
        // Shown before the request starts; always() below is where it is closed.
        showProgressDialog("正在查询");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        chargeGateWay = ServiceImpl.ChargeGateWay.getInstance();
        // Passes null as the query argument. The adapter is set only in success, so a failed query
        // leaves the list with no adapter.
        compositeSubscription.add(chargeGateWay.queryRecords(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<RetTradeRecords>() {
                    @Override
                    protected void success(RetTradeRecords retTradeRecords) {
                        recyclerView.setAdapter(new RecordAdapter(retTradeRecords.getTradeRecord()));
                    }

                    @Override
                    public void always() {
                        // Closes the dialog opened at the start of initView.
                        dismissProgressDialog();
                    }
                }));

    }
    @Override
    protected int getResLayout() {
        return R.layout.fragment_item_record;
    }
}
