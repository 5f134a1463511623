/*
 * Shows a gateway-hosted page in a WebView. newInstance stores a title and a relative url in the
 * arguments. getFragmentArguments reads them back and sets the top bar title. When the gateway
 * address is known, initView prefixes it to the url, shows a progress dialog, registers for UI
 * events and loads the page with JavaScript on. The page's links stay inside the view. onReceiver
 * steps back through the page history or closes the activity.
 */
package com.syrotro.charge.view.fragment;

import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.eventbus.UIEventHandler;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.common.net.NetConfig;

public class WebViewFragment extends BaseFragment implements UIEventHandler {

    private static final String ARG_PARAM_TITLE = "title";
    private static final String ARG_PARAM_URL = "URL";

    @BindView(R.id.webView)
    public WebView webView;

    String url;
    @Override
    protected int getTitleStringId() {
        // The title is instead taken from the arguments in getFragmentArguments.
        return 0;
    }

    @Override
    public void getFragmentArguments() {
        String title = getArguments().getString(ARG_PARAM_TITLE);
        url = getArguments().getString(ARG_PARAM_URL);
        topbarTitle.setText(title);
    }

    public static WebViewFragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();

        // The arguments bundle is kept by the platform when the fragment is recreated, so title
        // and url survive that.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_TITLE, title);
        args.putString(ARG_PARAM_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // With no gateway address nothing loads and the fragment never registers for events, so
        // onReceiver is never called.
        if(NetConfig.GW_URL == null){
            AppContext.showToast(R.string.hint_init_fail);
        }else{
            // prefix the relative url with the gateway url
            url = String.format("%s".concat(url),NetConfig.GW_URL);
            showProgressDialog("正在努力加载");
            EventBus.getInstance().register(this);
            webView.setWebViewClient(new WebViewClient(){

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link here and returning true keeps navigation inside this
                    // WebView instead of handing the url to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    dismissProgressDialog();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Closes the dialog on a load error as well, so the spinner does not stay up
                    // when onPageFinished never follows.
                    dismissProgressDialog();
                }
            });
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onReceiver(UIEvent event) {
        // BACK_WEBVIEW steps back while there is history. Any other event, or no history, finishes
        // the activity.
        if(event.eventType == UIEvent.BACK_WEBVIEW && webView.canGoBack()){
            webView.goBack();
        }else
            getActivity().finish();
    }
}
