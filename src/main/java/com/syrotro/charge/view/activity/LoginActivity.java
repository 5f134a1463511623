/*
 * Login screen: onClick sends the three buttons to login or to the Router's forgot-password and
 * register screens. login reads both fields and shows a progress indicator. It either rejects
 * empty input at once or calls the service's userLogin on an IO thread, with the results delivered
 * on the main thread. On success it finishes the activity, stores the name and password through
 * AppContext, records the login result and dispatches a FRAGMENT_LOGIN UI event.
 */
package com.syrotro.charge.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseActivity;
import com.syrotro.charge.view.Router;
import com.syrotro.common.DefaultSubscription;
import com.meldaza.webapi.mt.v1.retClientLogin;
import com.meldaza.webapi.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.userName)
    public EditText userName;
    @BindView(R.id.userPassword)
    public EditText userPassword;

    @Override
    protected int getLayoutResId() {
        return R.layout.activty_login;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.title_login;
    }


    @Override
    protected void initView() {


    }


    @OnClick({R.id.loginBtn, R.id.forgetPwd, R.id.registBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                login();
                break;
            case R.id.forgetPwd:
                //忘记密码
                Router.goToForget(this);
                break;
            case R.id.registBtn:
                Router.goToRegister(this);
                //注册
                break;
            default:
                break;

        }
    }

    private void login() {
        // Progress is shown before the check, so the empty branch has to dismiss it itself.
        showProgress("正在登录");
        final String name = userName.getText().toString();
        final String pwd = userPassword.getText().toString();
        // When StringUtils.isEmpty reports the name and password empty, no request is made, and
        // the progress is closed here because always is not reached on this path.
        if (StringUtils.isEmpty(name, pwd)) {
            AppContext.showToast(R.string.hint_pwd_login_noempty);
            dismissProgress();
        }else {
            // subscribeOn moves the network call off the main thread, and observeOn brings success
            // and always back to it, where the view calls and finish must run.
            AppContext.getService().userLogin(name,pwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscription<retClientLogin>() {
                        @Override
                        protected void success(retClientLogin retClientLogin) {
                            // finish is called first, but the rest of this callback still runs.
                            // name and pwd are the final locals read when the button was pressed.
                            finish();
                            AppContext.putString("name",name);
                            AppContext.putString("pwd",pwd);
                            AppContext.loginSuccess(retClientLogin);
                            EventBus.getInstance().dispatch(new UIEvent<>(UIEvent.FRAGMENT_LOGIN));
                        }

                        @Override
                        public void always() {
                            dismissProgress();

                        }
                    });
        }
    }


    
}
