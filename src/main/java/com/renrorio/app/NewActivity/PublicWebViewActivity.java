/*
 * Shows a web page in a WebView, taking the title-bar text and the page URL from the Intent. The
 * share button is visible only when a ShareProduct extra is present, and its click fills a
 * SharedDialog.Builder with that product's title, content, image and URL. The back key first steps
 * back through the WebView's history and leaves the activity only when there is no page to go back
 * to.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.ShareProduct;
import com.renrorio.app.widget.SharedDialog;
import com.renrorio.app.widget.Titlebar;

/**
 * 网页：加载 "URL"，标题为 "Title"；带 "ShareProduct" 时可分享
 */
public class PublicWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ShareProduct shareProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_web_view);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitleText(getIntent().getStringExtra("Title"));
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // The title-bar back button closes the screen directly, unlike the hardware back
                // key, which walks the web history first.
                finish();
            }
        });
        // Null when the extra is absent. This hides the share button, so onClick never runs with a
        // null shareProduct.
        shareProduct = (ShareProduct) getIntent().getSerializableExtra("ShareProduct");
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setVisibility(shareProduct == null ? View.GONE : View.VISIBLE);
        tv_share.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);
        // JavaScript and DOM storage are turned on so that pages relying on scripts and web
        // storage work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share) {
            SharedDialog.Builder builder = new SharedDialog.Builder(this, true);
            builder.setTitle(shareProduct.getTitle());
            builder.setContent(shareProduct.getContent());
            builder.setImg_Url(shareProduct.getImg());
            builder.setTargetUrl(shareProduct.getUrl());
            // The product URL serves as both the share target and the copy text.
            builder.setCopyText(shareProduct.getUrl());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回 web 上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
