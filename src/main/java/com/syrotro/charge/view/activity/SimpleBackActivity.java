/*
 * Hosts one fragment chosen from the launching intent in frameContainer, then changes the visible
 * page when UI events arrive on the shared EventBus: it goes back, closes the activity, or pushes
 * fixed pages on top. onCreate builds the stack manager before it registers for events and before
 * initView, because both onReceiver and replaceFragment use it. A Ping++ payment result that
 * reports success starts an order status query on the charge gateway, and a COMPLETE order closes
 * the page. The back key is sent over the bus as BACK_WEBVIEW once a web view page has been shown.
 */
package com.syrotro.charge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.eventbus.UIEventHandler;
import com.syrotro.charge.model.FragmentStackManager;
import com.syrotro.charge.model.OrderState;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.fragment.FragmentChargePwd;
import com.syrotro.charge.view.fragment.FragmentFactory;
import com.syrotro.charge.view.fragment.FragmentForgetPwd;
import com.syrotro.charge.view.fragment.FragmentUpdatePhone;
import com.syrotro.charge.view.fragment.WebViewFragment;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.pingplusplus.android.Pingpp;
import com.meldaza.webapi.charge.v1.RetCheckOrderStatus;
import com.meldaza.webapi.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SimpleBackActivity extends AppCompatActivity implements UIEventHandler {
    /**
     * Intent extra key for the string passed to FragmentFactory.create together with the fragment
     * type.
     */
    public static final String BUNDLE_EXTRA_STRING = "BUNDLE_EXTRA_STRING";
    /**
     * Intent extra key for the int fragment type; initView falls back to 1 when it is absent.
     */
    public static final String ARG_FRAGMENT = "ARG_FRAGMENT";
    /**
     * ButterKnife handle for the inflated content view, released in onDestroy.
     */
    Unbinder bind;
    /**
     * Pages in R.id.frameContainer are swapped, pushed and popped through this; it is created in
     * onCreate before events can arrive.
     */
    FragmentStackManager stackManager;
    FragmentFactory factory = new FragmentFactory();
    /**
     * Taken from AppContext in initView and used only by the payment result check.
     */
    ServiceImpl.ChargeGateWay gateWay;
    static {
        // A static initializer runs once when the class loads, so AppCompat vector support is on
        // before this activity inflates any layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_simple_back, null, false);
        bind = ButterKnife.bind(contentView);
        setContentView(contentView);
        stackManager = new FragmentStackManager(getSupportFragmentManager(), R.id.frameContainer);
        EventBus.getInstance().register(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The launching intent picks the page, for example ARG_FRAGMENT 1 with no string extra
        // when both are missing.
        Fragment fragment = factory.create(intent.getIntExtra(ARG_FRAGMENT, 1), intent.getStringExtra(BUNDLE_EXTRA_STRING));
        replaceFragment(fragment);
        gateWay = AppContext.getChargeGateWay();
    }

    /**
     * Only replaceFragment sets this, and onKeyDown reads it to decide where the back key goes.
     */
    boolean isWebViewPage = false;

    public void replaceFragment(Fragment fragment){
        if(fragment instanceof WebViewFragment)
            isWebViewPage = true;
        stackManager.replaceFragment(fragment);
    }

    @Override
    protected void onResume() {
        // JPush is told about resume and pause so its statistics follow this activity's lifecycle.
        JPushInterface.onResume(getApplicationContext());
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(getApplicationContext());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // bind stays null if onCreate stopped before ButterKnife.bind.
        if(bind != null)
            bind.unbind();
        // Unregistering stops the bus from calling onReceiver on a destroyed activity.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onReceiver(UIEvent uiEvent) {
        // BACK_ACTIVITY goes back one page, or closes the activity when the stack manager reports it
        // cannot go back. FRAGMENT_ADD_FORGETPWD, FRAGMENT_UPDATE and FRAGMENT_ADD_CP push a page on
        // top. Any other type is ignored.
        switch (uiEvent.eventType){
            case UIEvent.BACK_ACTIVITY:
                if (stackManager.isCanBack()) {
                    stackManager.backFragment();
                } else {
                    finish();
                }
                break;
            case UIEvent.FRAGMENT_ADD_FORGETPWD:
                stackManager.addFragment(new FragmentForgetPwd());
                break;
            case UIEvent.FRAGMENT_UPDATE:
                stackManager.addFragment(new FragmentChargePwd());
                break;
            case UIEvent.FRAGMENT_ADD_CP:
                stackManager.addFragment(new FragmentUpdatePhone());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the Ping++ payment screen are handled; other request codes and non-OK
        // results are ignored.
        if(requestCode == Pingpp.REQUEST_CODE_PAYMENT){
            if (resultCode == Activity.RESULT_OK) {
                // The pay_result extra decides the branch: "success" leads to the order check, and
                // any other value, null included, leads to the toast.
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)){ // 支付成功
                    // The order id was stored in AppContext under "orderId"; when it is empty, no
                    // status check is made.
                    String orderId = AppContext.getString("orderId");
                    if (!StringUtils.isEmpty(orderId)){
                        // The query runs on the io scheduler, and its result comes back on the
                        // main thread, where dispatch and finish can touch the UI.
                        gateWay.checkOrderStatus(orderId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DefaultSubscription<RetCheckOrderStatus>() {
                                @Override
                                protected void success(RetCheckOrderStatus retCheckOrderStatus) {
                                    // Only status COMPLETE clears the stored order id, dispatches
                                    // FRAGMENT_CLEAR and closes the page. Any other status leaves both
                                    // the page and the stored id as they are.
                                    if (OrderState.COMPLETE.equals(retCheckOrderStatus.getOrderstatus())){
                                        // Clearing the id makes a later payment result skip the
                                        // check.
                                        AppContext.putString("orderId", null);
                                        EventBus.getInstance().dispatch(new UIEvent(UIEvent.FRAGMENT_CLEAR));
                                        finish();
                                    }
                                }
                        });
                    }
                } else { // 支付失败或错误
                    String errorMsg = data.getExtras().getString("error_msg");
                    String extraMsg = data.getExtras().getString("extra_msg");
                    // The three texts are joined with no separator.
                    AppContext.showToast(result + errorMsg + extraMsg);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean supDown = false;
        // On a web page, back is handed to BACK_WEBVIEW instead of the default handling and reported as
        // consumed.
        if((keyCode == KeyEvent.KEYCODE_BACK) && isWebViewPage){
            EventBus.getInstance().dispatch(new UIEvent(UIEvent.BACK_WEBVIEW));
            supDown = true;
        }else{
            // Every other key, and back on a non-web page, goes to the default handling.
            supDown = super.onKeyDown(keyCode, event);
        }
        return supDown;
    }
}
