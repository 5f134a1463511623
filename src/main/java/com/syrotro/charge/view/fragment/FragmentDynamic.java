/*
 * Shows a list of announcements fetched from the service. initView sets up a vertical list with
 * spacing, then requests getListAnnc on an io thread. Back on the main thread it installs a
 * DynamicAdapter over the returned list, showing a toast first when the list is empty.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.adapter.DynamicAdapter;
import com.syrotro.charge.view.adapter.SpaceItemDecoration;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.mt.v1.retListAnnc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentDynamic extends BaseFragment {
    @BindView(R.id.recylerView)
    public RecyclerView recyclerView;
    /**
     * Taken from AppContext.getService() in initView.
     */
    ServiceImpl service;
    @Override
    protected int getTitleStringId() {
        return 0;
    }

    @Override
    protected void initView() {
        service= AppContext.getService();
        // The layout manager must be set before the adapter arrives, or the rows cannot be laid
        // out.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        // The request is held in the base class's compositeSubscription rather than left as a bare
        // subscribe.
        compositeSubscription.add(service.getListAnnc().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<retListAnnc>() {
                    @Override
                    protected void success(retListAnnc result) {
                        List<retListAnnc.ListAnnc> listAnnc=result.getListAnnc();
                        // An empty list still gets an adapter, so the list shows zero rows after
                        // the toast.
                        if (listAnnc.size()==0){
                            AppContext.showToast(R.string.no_annc);
                        }
                        recyclerView.setAdapter(new DynamicAdapter(listAnnc));
                    }
                }));
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_annc;
    }
}
