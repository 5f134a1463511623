/*
 * Shows the stored phone number of the current user and handles three rows of a settings screen.
 * The change-phone and change-password rows only dispatch a UI event on the shared EventBus, while
 * the logout button calls the server. initView has to run before any click, as it fetches the
 * service that logout uses. When logout succeeds, local state and the service context are cleared,
 * the host activity is finished, a clear event is broadcast and the login screen is opened.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.Router;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.mt.v1.retClientLogout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentPersonalSetting extends BaseFragment {
    @BindView(R.id.phone)
    public TextView phone;
    ServiceImpl service;

    @Override
    protected int getTitleStringId() {
        return R.string.title_personal;
    }

    @Override
    protected void initView() {
        service = AppContext.getService();
        phone.setText(AppContext.phone);
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_person_info;
    }

    @OnClick({R.id.changePhone_rl, R.id.updatepwd_rl, R.id.loginout_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changePhone_rl:
                EventBus.getInstance().dispatch(new UIEvent(UIEvent.FRAGMENT_ADD_CP));
                break;
            case R.id.updatepwd_rl:
                EventBus.getInstance().dispatch(new UIEvent(UIEvent.FRAGMENT_UPDATE));
                break;
            case R.id.loginout_btn:
                logout();

                break;
        }
    }

    private void logout() {
        Observable<retClientLogout> observable = service.userClientLogout();
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // success can touch the activity; only the success case is overridden here.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscription<retClientLogout>() {
            @Override
            protected void success(retClientLogout retClientLogout) {
                AppContext.clear();
                ServiceImpl.getInstance().clearContext();
                // The page may have closed before the reply: the session ends all the same.
                if (getActivity() != null) getActivity().finish();
                EventBus.getInstance().dispatch(new UIEvent(UIEvent.FRAGMENT_CLEAR));
                if (getActivity() != null) Router.goToLogin(getActivity());
            }
        });

    }
}
