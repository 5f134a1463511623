/*
 * Base screen for activities: onCreate hides the window title, inflates the subclass layout, binds
 * views, fills the title and then lets the subclass build its view, in that order. Subclasses
 * supply the layout, title string and initView. Views are unbound and RxJava subscriptions in
 * compositeSubscription are cancelled in onDestroy.
 */
package com.syrotro.charge.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.widget.LoadingDialog;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
    @Nullable
    @BindView(R.id.topbar_title)
    public TextView topbarTitle;
    private Unbinder bind;
    public LoadingDialog loadingDialog;
    public CompositeSubscription compositeSubscription = new CompositeSubscription();
    static {
        // Runs once when the class loads, enabling vector drawables from resources for every
        // activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(this).inflate(getLayoutResId(), null, false);
        setContentView(view);
        // Binding must follow setContentView, since views are looked up in the set content;
        // initTitle and initView rely on the bound fields.
        bind = ButterKnife.bind(this);

        initTitle();
        initView();
    }

    protected void initTitle() {
        if (topbarTitle != null) {
            topbarTitle.setText(getTitleStringResId());
        }
    }

    /**
     * Each call creates a new dialog and replaces the field, so dismissProgress closes only the
     * latest one.
     */
    public void showProgress(String message) {
        loadingDialog = LoadingDialog.createDialog(message);
        loadingDialog.show(getFragmentManager(), getClass().getName());
    }

    public void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @StringRes
    protected abstract int getTitleStringResId();

    protected abstract int getLayoutResId();

    protected abstract void initView();


    @OnClick(R.id.topbar_back)
    @Optional
    public void onTopbarBack(View view) {
        finish();

    }

    @Override
    protected void onDestroy() {
        if (bind != null) {
            bind.unbind();
        }
        // Cancels pending requests so their results no longer reach this finished activity;
        // anything added to an unsubscribed CompositeSubscription is cancelled at once.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
