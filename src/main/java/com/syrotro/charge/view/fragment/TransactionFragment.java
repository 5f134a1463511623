/*
 * Lists the user's payment or consumption records, switched by two radio buttons. initView loads
 * payment records (type "2") first. Each click restyles the button pair, records the choice in
 * curId, shows a progress dialog and calls queryRecords. queryRecords shows a cached list when
 * that type was fetched before. Otherwise it queries the gateway on an io thread, receives the
 * reply on the main thread and caches it, installing the adapter only if the user is still on that
 * button. The subscription goes into the base class's compositeSubscription.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.adapter.TransactionAdapter;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.charge.v1.RetPaymentQuery;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransactionFragment extends BaseFragment {

    @BindView(R.id.rbPay)
    public RadioButton rbPay;
    @BindView(R.id.rbConsume)
    public RadioButton rbConsume;
    @BindView(R.id.recylerView)
    public RecyclerView recyclerView;

    /**
     * Starts on rbPay to match the type "2" load in initView; both onClick and the success
     * callback compare against it.
     */
    private int curId = R.id.rbPay;
    ServiceImpl.ChargeGateWay gateWay;
    /**
     * Each cache stays null until a query for its type succeeds, and queryRecords treats null as
     * "fetch", so after a failed query the next tap retries.
     */
    List<RetPaymentQuery.TransInfo> consume;
    List<RetPaymentQuery.TransInfo> pay;

    TransactionAdapter adapter;
    @Override
    protected int getTitleStringId() {
        return R.string.title_fragment_transaction;
    }

    @Override
    protected void initView() {
        // Must be set before queryRecords, whose network branch uses it.
        gateWay = AppContext.getChargeGateWay();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        queryRecords("2");
    }

    // type "1" = consumption records, "2" = payment records; cached lists are reused
    private void queryRecords(final String type) {
        // A cached list is shown at once, and the progress dialog opened by onClick is closed here
        // because no query will run.
        if("1".equals(type) && (consume != null)){
            adapter = new TransactionAdapter(consume,1);
            recyclerView.setAdapter(adapter);
            dismissProgressDialog();
        }else if("2".equals(type) && (pay != null)){
            adapter = new TransactionAdapter(pay,2);
            recyclerView.setAdapter(adapter);
            dismissProgressDialog();
        }else{
            // Example: tap Consume while consume is null and a "1" query starts; tap Pay with pay
            // cached and its list shows at once; when the "1" reply lands curId is rbPay, so it is
            // only stored.
            compositeSubscription.add(gateWay.queryMoneyRecords(type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscription<RetPaymentQuery>(){
                        @Override
                        protected void success(RetPaymentQuery retPaymentQuery) {
                            if("1".equals(type)){
                                consume = retPaymentQuery.getTransInfo();
                                // For this branch Integer.parseInt(type) yields 1, the same value
                                // the cached branch passes.
                                adapter = new TransactionAdapter(consume,Integer.parseInt(type));
                            }else{
                                pay = retPaymentQuery.getTransInfo();
                                adapter = new TransactionAdapter(pay,2);
                            }
                            // A reply for the button the user has since left only fills its list.
                            if (curId == ("1".equals(type) ? R.id.rbConsume : R.id.rbPay)) recyclerView.setAdapter(adapter);
                        }

                        @Override
                        public void always() {
                            // Closes the progress dialog shown before the query; success does not
                            // close it.
                            dismissProgressDialog();
                        }
                    }));
        }
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_transaction;
    }

    @OnClick({R.id.rbPay,R.id.rbConsume})
    public void onClick(View view){
        String type = "";
        switch (view.getId()){
            case R.id.rbPay:
                // Restyling only on a change keeps a repeat tap from redrawing, but a repeat tap
                // still reloads from cache or the network below.
                if (curId != R.id.rbPay) {
                    rbPay.setBackground(getDrawableRes(R.drawable.choice_blue_left_solid));
                    rbPay.setTextColor(getColorRes(com.syrotro.common.R.color.white));
                    rbConsume.setBackground(getDrawableRes(R.drawable.choice_white_right_solid));
                    rbConsume.setTextColor(getColorRes(com.syrotro.common.R.color.main_color));
                }
                curId = R.id.rbPay;
                type = "2";
                break;
            case R.id.rbConsume:
                if (curId != R.id.rbConsume) {
                    rbPay.setBackground(getDrawableRes(R.drawable.choice_white_left_solid));
                    rbPay.setTextColor(getColorRes(com.syrotro.common.R.color.main_color));
                    rbConsume.setBackground(getDrawableRes(R.drawable.choice_blue_right_solid));
                    rbConsume.setTextColor(getColorRes(com.syrotro.common.R.color.white));
                }
                curId = R.id.rbConsume;
                type = "1";
                break;
        }
        // Shown before every query, cached or not; each branch of queryRecords closes it.
        showProgressDialog("加载数据中");
        queryRecords(type);
    }
}
