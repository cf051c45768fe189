/*
 * Hosts a web page in a WebView with a JavaScript bridge, taking the URL and title from the
 * intent. onCreate injects the annotated views through xUtils, initialises the Ipaynow plugin and
 * calls initView, which enables JavaScript, loads the URL and installs MyWebViewClient. That
 * client registers bridge handlers, including "callbackPay", which Base64-decodes a payStr sent by
 * the page and logs it. It also routes navigation: WeChat pay links and platformapi/startapp links
 * go to external apps, and every other link stays in the WebView. Back, from the title button or
 * the hardware key, steps through web history before closing. MyLoading wraps an Ipaynow loading
 * dialog and replaces most of its messages.
 */
package com.renrorio.app.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.view.IpaynowLoading;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.starokay.smc.app.wxapi.Base64;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.Util;
import com.renrorio.app.widget.WVJBWebViewClient;

import org.json.JSONException;

public class SubjectEventActivity extends BaseActivity implements View.OnClickListener{
    /**
     * ViewUtils.inject fills these annotated fields in onCreate, so they are null before that
     * call.
     */
    @ViewInject(R.id.titleLeft)
    private TextView titleLeft;
    @ViewInject(R.id.titleText)
    private TextView titleText;
    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.pb)
    private ProgressBar pBar;
    private WVJBWebViewClient webViewClient;
    private String url;
    private String title;

    private IpaynowPlugin mIpaynowplugin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping web inputs visible.
        // STATE_HIDDEN keeps the keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_subject_event);
        // Must run after setContentView, because injection looks the ids up in the inflated
        // layout.
        ViewUtils.inject(this);
        url = getIntent().getStringExtra("URL");
        L.d("---url--" + url);
        title = getIntent().getStringExtra("Title");
        mIpaynowplugin = IpaynowPlugin.getInstance().init(this);
        initView();

    }

    private void initView(){
        titleLeft.setOnClickListener(this);
        titleText.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);


    }


    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startapp")) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT > 23
                    && url.contains("platformapi")
                    && url.contains("startapp")) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void jumpActivity(String flag, String URL) {
        int jumpflag = Integer.valueOf(flag);

        switch (jumpflag) {

        }
    }

    @Override
    public void onClick(View v) {
        // A tap that Util.isFastDoubleClick reports as a rapid repeat is ignored.
        if(Util.isFastDoubleClick(SubjectEventActivity.this)){
            return;
        }
        switch (v.getId()) {
            case R.id.titleLeft:

                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, going back consumes the key. Otherwise the activity finishes and the
        // key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The constructor installs a default handler that answers any untargeted page message with a
     * fixed string, and registers "callbackPay". It then sends a test string and calls
     * "testJavascriptHandler" with {"foo":"before ready"}, and ignores both replies.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    jsCallback.callback("Response for message from ObjC!");
                }
            });
            this.enableLogging();
            this.registerHandler("callbackPay", new WVJBWebViewClient.WVJBHandler() {

                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    // data must be JSON text with a "payStr" field holding Base64. The decoded
                    // bytes are turned into JSON by Gson for logging only, and the page always
                    // receives the same fixed acknowledgement.
                    JSONObject json = (JSONObject) com.alibaba.fastjson.JSON.parse(data.toString());
                    String s = json.getString("payStr");
                    L.d("s-----" + new Gson().toJson(Base64.decode(s)));
                    jsCallback.callback("Response from testObjcCallback!");
                }

            });

            this.send("A string sent from ObjC before Webview has loaded.",
                    new WVJBWebViewClient.WVJBResponseCallback() {

                        @Override
                        public void callback(Object data) {
                        }
                    });
            // The org.json constructor declares the checked JSONException, which is why this call
            // sits in a try.
            try {
                this.callHandler("testJavascriptHandler",
                        new org.json.JSONObject("{\"foo\":\"before ready\" }"),
                        new WVJBWebViewClient.WVJBResponseCallback() {
                            @Override
                            public void callback(Object data) {
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // WeChat pay deep links open in an external app through ACTION_VIEW. If no app handles
            // them, the exception is printed and true is still returned, so the WebView never
            // tries to load the link.
            if (url.startsWith("weixin://wap/pay?")) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                return true;
            } else {
                if (parseScheme(url)) {
                    try {
                        // parseUri with URI_INTENT_SCHEME builds the intent the URL describes.
                        // Adding BROWSABLE and clearing the component limit it to activities that
                        // accept browser links, ignoring any explicit component named in the URI.
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other URLs load in the same WebView. The method returns true because this
                    // line has already started the load.
                    view.loadUrl(url);
                }
                return true;
            }
        }
    }


    /**
     * Forwards every call to the wrapped dialog. Only setLoadingMsg changes what is passed on.
     */
    public class MyLoading implements IpaynowLoading {
        private IpaynowLoading mLoading;

        public MyLoading(IpaynowLoading iLoading) {
            mLoading = iLoading;
        }

        /**
         * 消除加载框。
         */
        @Override
        public void dismiss() {
            mLoading.dismiss();
        }

        /**
         * 加载框是否正在显示。
         */
        @Override
        public boolean isShowing() {
            return mLoading.isShowing();
        }

        /**
         * 在加载框上设置要显示到文字
         *
         * @param msg 要显示的文字
         */
        @Override
        public void setLoadingMsg(String msg) {
            // Only these two exact messages pass through unchanged. Any other text is replaced
            // with "正在生成订单", so for example "正在支付" shows as the order-generating message.
            if ("正在查询交易结果...".equals(msg) || "正在退出QQ支付".equals(msg)) {
                mLoading.setLoadingMsg(msg);
            } else {
                mLoading.setLoadingMsg("正在生成订单");
            }
        }

        /**
         * 显示加载框。
         */
        @Override
        public Object show() {
            mLoading.show();
            // Returns this wrapper rather than the wrapped dialog's result.
            return this;
        }
    }
}
