/*
 * Shows one web page inside the app and keeps the fragment's title view in step with the page
 * title. A caller creates it through newInstance, which stores the URL in the arguments. initView
 * then sets up the WebView and loads that URL. Back presses walk the page history first, and the
 * WebView is destroyed together with the fragment's view.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;

/**
 * 内置网页: opens a URL in a WebView, titled by the page.
 */
public class BrowserFragment extends BaseSimpleFragment {

    private static final String KEY_URL = "key_url";
    private WebView mWebView;

    /**
     * This is the only way the URL reaches initView, since initView reads it from the arguments
     * bundle.
     */
    public static BrowserFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser;
    }

    @Override
    protected void initView(View contentView) {
        mWebView = contentView.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps followed links inside this WebView instead of handing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                getTitleView().setText(title);
            }
        });
        mWebView.loadUrl(getArguments().getString(KEY_URL));
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press while history remains; false leaves it to the
        // host's usual handling.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }
}
