/*
 * Hosts a WebView with JavaScript enabled, and the caller picks the page to load through setUrl.
 * The layout is inflated in onCreateView, and the WebView is found and configured in
 * onViewCreated, so the view must exist before any URL is loaded.
 */
package com.renrorio.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renrorio.app.R;
import com.renrorio.app.widget.refresh.RefreshLayout;

public class FragmentPromotionRedOne extends Fragment implements View.OnClickListener {

    private WebView webView;
    private RefreshLayout mRefreshLayout;

    public FragmentPromotionRedOne() {}


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promotion_red_one, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);

        initWebview();
    }

    private void initWebview() {
        WebSettings webSettings = webView.getSettings();
        // Scripts on the loaded page run only because of this setting; the plain WebChromeClient
        // leaves dialogs and progress to its default handling.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * webView is assigned only in onViewCreated, so a call before that finds it null; the URL goes
     * straight to loadUrl.
     */
    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
