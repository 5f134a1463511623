/*
 * Registration form with an SMS-style code step. Tapping the code button with a phone number greys
 * it out, disables it and requests a code. A successful reply stores the code in verifyCode and
 * starts a 30-tick countdown that re-enables the button at the end. Tapping register checks phone
 * and password and that the typed code equals verifyCode, then calls userReg and, on success,
 * dispatches BACK_ACTIVITY on the event bus. The count field is shared by the countdown and
 * always(), which leaves the button alone while the countdown runs.
 */
package com.syrotro.charge.view.fragment;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.mt.v1.retGetRegistVcode;
import com.meldaza.webapi.mt.v1.retUserReg;
import com.meldaza.webapi.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterFragment extends BaseFragment {
   @BindView(R.id.register_et_tel)
    public EditText phone;
   @BindView(R.id.reg_password)
    public EditText pwd ;
   @BindView(R.id.register_et_verify)
    public EditText verify;
   @BindView(R.id.getCodeBtn)
    public TextView getCodeBtn ;

   ServiceImpl service;

    @Override
    protected int getTitleStringId() {
        return R.string.title_register;
    }

    @Override
    protected void initView() {
        service = ServiceImpl.getInstance();
    }

    @OnClick({R.id.registBtn, R.id.getCodeBtn})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.registBtn:
                register();
                break;
            case R.id.getCodeBtn:
                // The local phone string shadows the field; this.phone is the EditText.
                String phone = this.phone.getText().toString();
                if(StringUtils.isEmpty(phone)){
                    AppContext.showToast("请输入手机号码");
                    return;
                }
                // Only emptiness is checked here; the number's format is left to the service.
                getVerifyCode(phone);
                break;
        }
    }

    /**
     * 发送注册请求
     */
    private void register(){

        String phone = this.phone.getText().toString();

        if(StringUtils.isEmpty(phone)){
            AppContext.showToast("请输入手机号");
            return;
        }
        String password=this.pwd.getText().toString();
        if(StringUtils.isEmpty(password)){
            AppContext.showToast("请输入密码");
            return;
        }
        String checkCode = this.verify.getText().toString();
        // The code is compared with the one the server returned. Before any code has been fetched,
        // verifyCode is null, so every input fails this check.
        if(StringUtils.isEmpty(checkCode)||!checkCode.equals(verifyCode)){
            AppContext.showToast("验证码错误");
            return;
        }
        service.userReg(phone,password,checkCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<retUserReg>() {
                    @Override
                    protected void success(retUserReg retUserReg) {
                        // Success is signalled only through this bus event; the fragment does no
                        // navigation itself.
                        EventBus.getInstance().dispatch(new UIEvent<>(UIEvent.BACK_ACTIVITY));
                    }
                });

    }


    @Override
    protected int getResLayout() {
        return R.layout.fragment_register;
    }

    private String verifyCode;
    /**
     * Seconds left in the countdown, with 30 meaning idle. It is decremented before display, so
     * the labels run 29秒 down to 0秒, and the call after that resets the button 30 seconds after
     * the start.
     */
    int count = 30;

    /**
     * 获得验证码发给用户
     * @param phoneNum
     */
    public void getVerifyCode(final String phoneNum){
        // Disabled before the request so repeated taps cannot send more code requests while it is
        // in flight.
        getCodeBtn.setBackgroundColor(ContextCompat.getColor(getActivity(),com.syrotro.common.R.color.gray));
        getCodeBtn.setClickable(false);
        service.userRegistVcode(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<retGetRegistVcode>() {
                    @Override
                    protected void success(retGetRegistVcode vcodeResult) {
                        verifyCode = vcodeResult.getCheckcode();
                        // countMills drops count to 29 at once, so always() sees count below 30
                        // and leaves this disabled state alone until the countdown ends.
                        countMills();
                        getCodeBtn.setBackgroundColor(ContextCompat.getColor(getActivity(),com.syrotro.common.R.color.main_color));
                        getCodeBtn.setClickable(false);
                    }

                    @Override
                    public void always() {
                        // Nothing to restore once the page has closed; a running countdown (count below 30)
                        // holds the button until it ends.
                        if(getCodeBtn==null||count<30) return;
                        // Reached on a failed request, while count is still 30; the button returns
                        // to white and becomes clickable for another try.
                        getCodeBtn.setBackgroundColor(ContextCompat.getColor(getActivity(),com.syrotro.common.R.color.white));
                        getCodeBtn.setClickable(true);
                    }
                });
    }

    private void countMills(){
        // The views are unbound when the page closes, and the countdown ends with it.
        if(getCodeBtn==null) return;
        // At zero, the label, colour and clickability are restored and count goes back to 30, so
        // the next request starts a fresh countdown.
        if(count<=0){
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setBackgroundColor(ContextCompat.getColor(getActivity(),com.syrotro.common.R.color.white));
            getCodeBtn.setClickable(true);
            count = 30;
        }else {
            count--;
            getCodeBtn.setText(count+"秒");
            // new Handler() attaches to the calling thread's Looper; that is the main thread,
            // because the first call comes from an observeOn(mainThread) callback and later ones
            // are posted back to it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countMills();
                }
            }, 1000);
        }
    }

}
