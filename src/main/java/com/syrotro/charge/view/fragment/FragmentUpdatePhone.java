/*
 * Lets the user bind a new phone number in two steps. Tapping checkCode reads the phone field,
 * keeps the text in phoneNum and hands it with the button to VerifyCodeHelper; tapping ensure
 * checks that phoneNum and the entered code are present, showing a toast and stopping if not, then
 * sends both to the service. A successful reply opens the login screen. initView must run first,
 * since it creates the helper and fetches the service both steps use.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.VerifyCodeHelper;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.Router;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.mt.v1.retBindNewPhone;
import com.meldaza.webapi.utils.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentUpdatePhone extends BaseFragment {
    VerifyCodeHelper accountHelper;

    @BindView(R.id.checkCode)
    public TextView getCodeBtn;

    @BindView(R.id.phone)
    public EditText phone;

    @BindView(R.id.pwd)
    public EditText code;
    /**
     * Set only by a checkCode tap, so ensure sends the number captured then, even if the phone
     * field was edited afterwards.
     */
    String phoneNum;

    ServiceImpl service;

    @Override
    protected int getTitleStringId() {
        return R.string.title_fragment_chargephone;
    }

    @Override
    protected void initView() {
        service = AppContext.getService();
        accountHelper = new VerifyCodeHelper();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_change_phone;
    }

    @OnClick({R.id.checkCode, R.id.ensure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkCode:
                phoneNum = phone.getText().toString();
                accountHelper.getVerifyCode(getCodeBtn, phoneNum);
                break;
            case R.id.ensure:

                // Checking phoneNum rather than the field means ensure stops with the phone hint
                // until a code has been requested.
                if (StringUtils.isEmpty(phoneNum)) {
                    AppContext.showToast(R.string.hint_input_phone);
                    return;
                }
                String c = code.getText().toString();
                if (StringUtils.isEmpty(c)) {
                    AppContext.showToast(R.string.hint_input_code);
                    return;
                }
                Observable<retBindNewPhone> observable = service.userBindNewPhone(phoneNum, c);
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscription<retBindNewPhone>() {
                    @Override
                    protected void success(retBindNewPhone retBindNewPhone) {
                        Router.goToLogin(getActivity());
                    }
                });
                break;
        }
    }
}
