/*
 * Screen for changing the login password, with three inputs and an ensure button. A click on
 * ensure calls resetLoginPwd, which reads the fields and stops at the first empty or mismatched
 * value with a toast. Otherwise it calls service.userUpdatePwd on an io thread and handles the
 * reply on the main thread. On success it closes the activity and routes to login.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.Router;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.mt.v1.retUpdatePwd;
import com.meldaza.webapi.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentChargePwd extends BaseFragment{
    @Override
    protected int getTitleStringId() {
        return R.string.title_charge_pwd;
    }

    @BindView(R.id.originalPwd)
    public EditText originalPwd;
    @BindView(R.id.newPwd)
    public EditText newPwd;
    @BindView(R.id.newPwdAgain)
    public EditText newPwdAgain;
    /**
     * Set in initView from the ServiceImpl singleton and read only by resetLoginPwd.
     */
    ServiceImpl service;

    @Override
    protected void initView() {
        service=ServiceImpl.getInstance();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_change_pwd;
    }

    @OnClick({R.id.ensure})
    public void onClick(View view){
        // Only the ensure id is handled; any other id falls through and does nothing.
        switch (view.getId()){
            case R.id.ensure:
                resetLoginPwd();
                break;
        }
    }

    private void resetLoginPwd() {
        String oldPwd=originalPwd.getText().toString();
        String newPassword=newPwd.getText().toString();
        String newPasswordAg=newPwdAgain.getText().toString();
        // Checks run in order and only the first failure is shown. For example, old "a", new "b"
        // and again "c" pass the three empty checks and stop at the mismatch toast.
        if (StringUtils.isEmpty(oldPwd)){
            AppContext.showToast(R.string.hint_input_old);
            return;
        }
        if (StringUtils.isEmpty(newPassword)){
            AppContext.showToast(R.string.hint_new_old);
            return;
        }
        if (StringUtils.isEmpty(newPasswordAg)){
            AppContext.showToast(R.string.hint_new_pwd_again);
            return;
        }
        // An exact, case-sensitive match; the old password is never compared with the new one.
        if (!newPassword.equals(newPasswordAg)){
            AppContext.showToast(R.string.hint_two_pwd_diff);
            return;
        }
        service.userUpdatePwd(oldPwd, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscription<retUpdatePwd>() {
                    @Override
                    protected void success(retUpdatePwd retUpdatePwd) {
                        // finish() only queues the close, so getActivity() still returns the
                        // activity for the router call on the next line.
                        getActivity().finish();
                        Router.goToLogin(getActivity());
                    }
                });
    }
}
