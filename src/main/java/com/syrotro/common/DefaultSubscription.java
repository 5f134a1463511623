/*
 * Base RxJava subscriber for web API calls. Each emitted item is cast to AbstractWebAPIBody: a
 * retcode of "0" goes to success, and any other code shows retmsg as a toast unless that was
 * turned off in the constructor. Timeouts and connection failures show a network hint, and always
 * runs after either completion or error.
 */
package com.syrotro.common;

import com.meldaza.webapi.AbstractWebAPIBody;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

public abstract class DefaultSubscription<T> extends Subscriber<T> {
    private boolean mShowFailMsg = true;

    public DefaultSubscription() {
    }

    public DefaultSubscription(boolean isShowFailMsg) {
        this.mShowFailMsg = isShowFailMsg;
    }

    @Override
    public void onCompleted() {
        always();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            BaseAppContext.showToast(R.string.hint_net_err);
        }
        always();
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        // Any T that is not an AbstractWebAPIBody throws ClassCastException here.
        AbstractWebAPIBody response = (AbstractWebAPIBody) t;
        if ("0".equals(response.getRetcode())) {
            success(t);
        } else {
            fail(t);
            if (mShowFailMsg) BaseAppContext.showToast(response.getRetmsg());
        }
    }

    protected abstract void success(T t);

    private void fail(T t) {
    }

    public void always() {
    }

}
