/*
 * Base fragment whose onCreateView inflates the subclass layout, binds views, reads arguments,
 * builds the view and sets the title, in that order. Loading dialogs are shown through the host
 * activity's fragment manager. Bindings and RxJava subscriptions are released in onDetach, not
 * onDestroyView.
 */
package com.syrotro.charge.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.view.fragment.WebViewFragment;
import com.syrotro.charge.view.widget.LoadingDialog;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    Unbinder bind;
    protected LoadingDialog dialog;
    /**
     * Subclasses add their RxJava requests here; once onDetach unsubscribes it, anything added
     * later is cancelled at once.
     */
    public CompositeSubscription compositeSubscription = new CompositeSubscription();
    @Nullable
    @BindView(R.id.topbar_title)
    public TextView topbarTitle;
    @Nullable

    @BindView(R.id.topbar_back)
    public TextView topbar_back;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResLayout(), container, false);
        // Binding comes before getFragmentArguments and initView so both can use the bound views.
        bind = ButterKnife.bind(this, view);
        getFragmentArguments();
        initView();
        // The title is set after initView, so text a subclass puts on topbarTitle in initView is
        // replaced by the getTitleStringId string.
        initTitle();

        return view;
    }

    protected void initTitle() {
        // WebViewFragment is excluded, so its getTitleStringId is never applied here.
        if (topbarTitle != null && !(this instanceof WebViewFragment)) {
            topbarTitle.setText(getTitleStringId());
        }
    }

    /**
     * Empty hook called after binding and before initView; override it to read arguments before
     * the view is built.
     */
    public void getFragmentArguments() {
    }

    protected abstract void initView();

    public void showProgressDialog(String message) {

        // A dialog still showing would be lost from the field, and it cannot be cancelled.
        dismissProgressDialog();
        dialog = LoadingDialog.createDialog(message);
        // Needs getActivity() to be non-null; every fragment uses the same tag "fragment".
        dialog.show(getActivity().getFragmentManager(), "fragment");
    }

    public void dismissProgressDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    @LayoutRes
    protected abstract int getResLayout();

    @StringRes
    protected abstract int getTitleStringId();

    /**
     * The host activity supplies the context, so this works only while the fragment is attached.
     */
    public Drawable getDrawableRes(@DrawableRes int id) {
        return ContextCompat.getDrawable(getActivity(),id);
    }

    /**
     * Resolves the colour through the host activity, so it also needs an attached fragment.
     */
    public int getColorRes(@ColorRes int id) {
        return ContextCompat.getColor(getActivity(),id);
    }

    @OnClick(R.id.topbar_back)
    @Optional
    public void topbarBack() {
        // Back clicks only dispatch BACK_ACTIVITY on the EventBus; nothing is closed here.
        EventBus.getInstance().dispatch(new UIEvent<>(UIEvent.BACK_ACTIVITY));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        if (bind != null) {
            bind.unbind();
        }
        // Replies still on their way would reach the unbound views.
        compositeSubscription.unsubscribe();
        super.onDetach();
    }
}
