/*
 * Personal-centre screen that shows the user name and card balance and routes menu taps. Setup
 * registers with the event bus, then calls init. When logged in, init shows the cached
 * accountMoney or, if none, fetches card info on an IO thread and writes the formatted balance on
 * the main thread. Login and clear events from the bus reset both text views and call init again
 * without error toasts. Taps go through one onClick to Router; four entries send users who are not
 * logged in to login first.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.eventbus.UIEventHandler;
import com.syrotro.charge.util.ChargeDataFormat;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.Router;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.charge.v1.RetGetVcardInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalFragment extends BaseFragment implements UIEventHandler{
    ServiceImpl.ChargeGateWay gateWay;
    ServiceImpl service;

    @BindView(R.id.personalAcRL)
    public RelativeLayout personalAcRL;
    @BindView(R.id.userName)
    public TextView userName;
    @BindView(R.id.restAccount)
    public TextView restAccount;
    public static String accountMoney;

    @Override
    protected int getTitleStringId() {
        return R.string.title_personal;
    }

    @Override
    protected void initView() {
        // Registering before the first load lets later login or logout events refresh this screen
        // through onReceiver.
        EventBus.getInstance().register(this);
        topbar_back.setVisibility(View.INVISIBLE);
        // gateWay must be assigned before init, which calls it immediately below.
        service  = AppContext.getService();
        gateWay = AppContext.getChargeGateWay();
        init(true);
    }

    /**
     * While not logged in, nothing is touched, so the views keep whatever they show, for example
     * the values set by clearPersonInfo. showErrMsg only decides whether failures produce toasts.
     */
    public  void  init(boolean showErrMsg){
        if (AppContext.isLogined){
            if(accountMoney == null) {
                // The result is observed on the main thread because onNext writes to restAccount.
                // accountMoney is not filled from the reply, so every init with a null cache
                // fetches again.
                compositeSubscription.add(gateWay.getVcardInfo().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RetGetVcardInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (showErrMsg) AppContext.showToast(R.string.hint_net_err);
                        }

                        @Override
                        public void onNext(RetGetVcardInfo retGetVcardInfo) {
                            // Retcode "0" means success; any other code shows the server's retmsg
                            // instead, and only when showErrMsg is true.
                            if ("0".equals(retGetVcardInfo.getRetcode())) {
                                restAccount.setText(ChargeDataFormat.convertMoney(retGetVcardInfo.getBalance()));
                            } else {
                                if (showErrMsg)
                                    Toast.makeText(getActivity(), retGetVcardInfo.getRetmsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));
            }else {
                restAccount.setText(accountMoney);
            }
            // This runs synchronously in both balance branches; a null loginName while logged in
            // falls back to the no-login hint.
            if(AppContext.loginName!=null){
                userName.setText(AppContext.loginName);
            }else {
                userName.setText(R.string.hint_nologin);
            }
        }

    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_personal;
    }


    /**
     * One handler serves all seven ids listed in the annotation; the switch tells them apart.
     */
    @OnClick({R.id.personalAcRL, R.id.orderRecords, R.id.transactionDetail,  R.id.paying,R.id.annc,R.id.help,R.id.about})
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.personalAcRL:
                // This case reads login state from isIsLogin(), while the three cases below read
                // the isLogined field.
                if (AppContext.isIsLogin())
                    Router.goToPersonSetting(getActivity());
                else {
                    Router.goToLogin(getActivity());
                }
                break;
            case R.id.orderRecords:
                // Records, transaction detail and paying all send a user who is not logged in to
                // the login screen instead.
                if (!AppContext.isLogined)
                    Router.goToLogin(getActivity());
                else {
                    Router.goToRecords(getActivity());
                }
                break;
            case R.id.transactionDetail:
                if (!AppContext.isLogined)
                    Router.goToLogin(getActivity());
                else {
                    Router.goToTransaction(getActivity());
                }
                break;

            case R.id.paying:
                if (!AppContext.isLogined)
                    Router.goToLogin(getActivity());
                else {
                    Router.goToPaying(getActivity());
                }
                break;
            // annc, help and about open without any login check.
            case R.id.annc:
                Router.goToAnnc(getActivity());
                break;
            case R.id.help:
                Router.goToHelp(getActivity());
                break;
            case R.id.about:
                Router.goToAbout(getActivity());
                break;
        }
    }

    @Override
    public void onReceiver(UIEvent uiEvent) {
        //如果是退出登陆 或者 登陆 事件
        switch (uiEvent.eventType){
            // Both event types fall through to the same reset. init(false) then reloads silently;
            // after a logout it returns at once, leaving the cleared values.
            case UIEvent.FRAGMENT_LOGIN:
            case UIEvent.FRAGMENT_CLEAR:
                clearPersonInfo();
                init(false);
                break;
        }
    }

    public void clearPersonInfo(){
        userName.setText(R.string.hint_nologin);
        // This is a fixed zero-balance text and is not produced by ChargeDataFormat.convertMoney.
        restAccount.setText("0.00元");
    }
}
