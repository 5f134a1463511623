/*
 * Requests a verification code for a phone number and turns the request button into a countdown.
 * getVerifyCode disables the button, calls the service on an IO thread and handles the reply on
 * the main thread. Success starts countMills, which re-posts itself every second while count
 * falls, and always restores the button only when no countdown is running.
 */
package com.syrotro.charge.model;

import android.os.Handler;
import android.widget.TextView;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.AppContext;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.mt.v1.retGetRegistVcode;
import com.meldaza.webapi.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyCodeHelper {
    /**
     * Countdown length in seconds; countMills decrements it once per second and sets it back to
     * 30 when the countdown ends.
     */
    int count = 30;
    ServiceImpl service;
    public VerifyCodeHelper(){
        service = AppContext.getService();
    }

    public void getVerifyCode(final TextView getCodeBtn ,String phone){
        // An empty phone only shows a hint toast; no request is sent and the button is left
        // untouched.
        if (StringUtils.isEmpty(phone)) {
            AppContext.showToast(R.string.hint_input_phone);
        }
        else{
            getCodeBtn.setBackgroundColor(AppContext.getColorRes(com.syrotro.common.R.color.gray));
            // Disabling the button before the request stops a second tap from sending a duplicate
            // request while the first is in flight.
            getCodeBtn.setClickable(false);
            service.userRegistVcode(phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscription<retGetRegistVcode>() {
                        @Override
                        protected void success(retGetRegistVcode resultVO) {
                            countMills(getCodeBtn);
                            getCodeBtn.setBackgroundColor(AppContext.getColorRes(com.syrotro.common.R.color.main_color));
                            getCodeBtn.setClickable(false);
                        }

                        @Override
                        public void always() {
                            // A running countdown (count below 30) holds the button until it ends.
                            if(count<30) return;
                            getCodeBtn.setBackgroundColor(AppContext.getColorRes(com.syrotro.common.R.color.white));
                            getCodeBtn.setClickable(true);
                        }
                    });
        }
    }
    private void countMills(final TextView mCodeBtn){
        // Example: starting at 30, the first call shows 29秒, and the thirtieth call shows 0秒; the
        // next call restores the button and resets count to 30.
        if(count<=0){
            mCodeBtn.setText("获取验证码");
            mCodeBtn.setBackgroundColor(AppContext.getColorRes(com.syrotro.common.R.color.white));
            mCodeBtn.setClickable(true);
            count = 30;
        }
        else{
            count--;
            mCodeBtn.setText(count+"秒");
            // The Handler binds to the current thread's Looper, the main thread here, so each tick
            // updates the view on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    countMills(mCodeBtn);
                }
            }, 1000);
        }
    }
}
