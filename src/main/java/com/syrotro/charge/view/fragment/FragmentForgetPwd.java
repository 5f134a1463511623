/*
 * Password reset by phone code. Tapping send checks the phone number, requests a code and locks
 * the button behind a countdown driven by countMills. Tapping reset checks the two new passwords
 * and the code, then calls userResetPwd with the phone number captured when the code was sent. On
 * success it closes the activity and opens login. phoneNum and count are state shared between
 * these paths.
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
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.Router;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.mt.v1.retGetResetPwdVcode;
import com.meldaza.webapi.mt.v1.retResetPwd;
import com.meldaza.webapi.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentForgetPwd extends BaseFragment {
    @Override
    protected int getTitleStringId() {
        return R.string.title_fragment_forget;
    }

    @BindView(R.id.forgetphone_et)
    public EditText phone;
    @BindView(R.id.forgetcheckcode_et)
    public EditText checkCode;
    @BindView(R.id.forgetpwd_et)
    public EditText forgetPwd;
    @BindView(R.id.forgetrepwd_et)
    public EditText forgetPwdAgain;
    @BindView(R.id.sendforgetphone_tv)
    public TextView getCodeBtn;
    ServiceImpl service;
    /**
     * Set only by sendCode and read by resetNow, so a number edited after sending is not picked
     * up. Before any send it is null, and reset stops at the phone toast.
     */
    String phoneNum;
    /**
     * Seconds for the resend countdown. countMills counts it down to 0, then sets it back to 30.
     */
    int count=30;

    @Override
    protected void initView() {
        service=AppContext.getService();
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_forget;
    }

    @OnClick({R.id.rfpwd_btn,R.id.sendforgetphone_tv})
    public void onClick(View view){
        // The binder sends both buttons here, and the view id tells them apart.
        switch (view.getId()){
            case R.id.sendforgetphone_tv:
                sendCode();
                break;
            case R.id.rfpwd_btn:
                resetNow();
                break;
        }
    }

    private void resetNow() {
        String pwd=forgetPwd.getText().toString();
        String rePwd=forgetPwdAgain.getText().toString();
        String checkCode=this.checkCode.getText().toString();
        // Compared before anything else. For example, "abc" and "abd" stop at the mismatch toast,
        // while two empty fields count as equal and pass.
        if (pwd!=null&&!pwd.equals(rePwd)){
            AppContext.showToast(R.string.hint_two_pwd_diff);
            return;
        }
        // Tests the number captured by sendCode, not the current text of the phone field.
        if (StringUtils.isEmpty(phoneNum)){
            AppContext.showToast(R.string.hint_input_phone);
            return;
        }
        if (StringUtils.isEmpty(checkCode)){
            AppContext.showToast(R.string.hint_input_code);
            return;
        }
        // The call runs on an io thread, and the success callback runs on the main thread.
        service.userResetPwd(phoneNum, pwd, checkCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<retResetPwd>() {
                    @Override
                    protected void success(retResetPwd retResetPwd) {
                        getActivity().finish();
                        Router.goToLogin(getActivity());
                    }
                });
    }

    private void sendCode() {
        // The button is grayed and disabled before validation, so a second tap cannot fire another
        // request while this one is pending. getColorRes comes from the base class.
        getCodeBtn.setBackgroundColor(getColorRes(com.syrotro.common.R.color.gray));
        getCodeBtn.setClickable(false);
        phoneNum=phone.getText().toString();
        if (StringUtils.isEmpty(phoneNum)){
            AppContext.showToast(R.string.hint_input_phone);
            // Only clickability is restored on this path; the background set above stays as it is.
            getCodeBtn.setClickable(true);
            return;
        }
        service.userResetPwdVcode(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<retGetResetPwdVcode>() {
                    @Override
                    protected void success(retGetResetPwdVcode retGetResetPwdVcode) {
                        countMills();
                        // The button stays unclickable, and countMills turns it back on when the
                        // countdown ends.
                        getCodeBtn.setClickable(false);
                    }

                    @Override
                    public void always() {
                        // Nothing to restore once the page has closed; a running countdown (count below 30)
                        // holds the button until it ends.
                        if (getCodeBtn==null||count<30) return;
                        getCodeBtn.setBackgroundColor(ContextCompat.getColor(getActivity(), com.syrotro.common.R.color.white));
                        getCodeBtn.setClickable(true);
                    }
                });
    }

    // Counts down once per second, updating the button text until it reaches zero
    private void countMills() {
        // The views are unbound when the page closes, and the countdown ends with it.
        if (getCodeBtn==null) return;
        // With count starting at 30, the button shows 29 down to 0 and is restored on the
        // following tick, about 30 s after each send.
        if (count<=0) {
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setBackgroundColor(ContextCompat.getColor(getActivity(), com.syrotro.common.R.color.white));
            getCodeBtn.setClickable(true);
            count=30;
            return;
        }
        count--;
        getCodeBtn.setText(count+"秒后再次发送");
        // The Handler binds to the main thread's looper, because countMills is first called from
        // the main-thread success callback. Each tick posts one fresh call delayed by 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                countMills();
            }
        },1000);
    }
}
