/*
 * Loads the chargers of one site for a fragment. queryPile asks the gateway for pile info by site
 * id, then either renders the list or shows a no-site hint when the list is empty.
 */
package com.syrotro.charge.presenter;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.fragment.DetailSiteFragment;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.charge.v1.RetChargersInfo;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailSitePresenter implements BasePresenter {

    DetailSiteFragment view;
    ServiceImpl.ChargeGateWay gateWay;

    public DetailSitePresenter(DetailSiteFragment detailSiteFragment) {
        view = detailSiteFragment;
        gateWay = AppContext.getChargeGateWay();
    }

    public void queryPile(String siteId) {
        // The subscription joins the fragment's composite, so it ends when that composite is
        // unsubscribed.
        view.compositeSubscription.add(gateWay.queryPileInfo(null, null, siteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<RetChargersInfo>() {
                    @Override
                    protected void success(RetChargersInfo retChargersInfo) {
                        List<RetChargersInfo.ChargersInfo> chargersInfoList = retChargersInfo.getChargersInfo();
                        // An empty list shows the hint and leaves the pile view untouched.
                        if (chargersInfoList.size() <= 0) {
                            AppContext.showToast(R.string.hint_nosite);
                        } else {
                            view.renderPileView(chargersInfoList);
                        }
                    }
                }));
    }

    @Override
    public void destroy() {
        // Only clears the view reference; nothing is unsubscribed here.
        view = null;
    }
}
