/*
 * Opens the "URL" extra in a WebView with JavaScript on, under the "Title" extra, and bridges page
 * JavaScript to native code through a WVJBWebViewClient subclass. Its "callbackXingka" handler
 * parses a JSON message, Base64-decodes the "action" field and passes it to jumpActivity, which
 * opens ShareRedPacketsActivity with the share fields. The back key walks the WebView history
 * before finishing.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Activity.ShareRedPacketsActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.Util;
import com.renrorio.app.widget.WVJBWebViewClient;

import org.json.JSONException;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private MyWebViewClient webViewClient;
	private String url;
	@ViewInject(R.id.titleLeft)
	private TextView titleLeft;
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.pb)
	private ProgressBar pBar;
	private String title;
	@ViewInject(R.id.webview)
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and resizes the layout when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_subject_event);
		// Fills the @ViewInject fields; it must follow setContentView and precede initView, which
		// uses them.
		ViewUtils.inject(this);
		url = getIntent().getStringExtra("URL");
		title = getIntent().getStringExtra("Title");
		L.d("url---"+url);
		initView();
	}

	private void initView() {
		titleLeft.setOnClickListener(this);
		titleText.setText(title);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(url);
		webViewClient = new MyWebViewClient(webView);
		webViewClient.enableLogging();
		webView.setWebViewClient(webViewClient);
	}


	/**
	 * action must parse as a JSON object or the cast throws; fastjson's getString yields null for
	 * missing keys, so absent fields become null extras.
	 */
	private void jumpActivity(String type, String action) {
		JSONObject object = (JSONObject) JSON.parse(action);
		String shareUrl = object.getString("shareUrl");
		String shareTitle = object.getString("shareTitle");
		String shareMsg = object.getString("shareMsg");
		String topic = object.getString("topic");
		String shareImg = object.getString("shareImg");
		Intent intent = new Intent(this, ShareRedPacketsActivity.class);
		intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("shareImg", shareImg);
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("shareMsg", shareMsg);
		startActivity(intent);
	}

	class MyWebViewClient extends WVJBWebViewClient {
		public MyWebViewClient(WebView webView) {
			// The default handler answers every message that has no registered handler with a
			// fixed string.
			super(webView, new WVJBHandler() {
				@Override
				public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
					jsCallback.callback("Response for message from ObjC!");
				}
			});
			enableLogging();
			registerHandler("callbackXingka", new WVJBWebViewClient.WVJBHandler() {
				@Override
				public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
					JSONObject object = (JSONObject) JSON.parse(data.toString());
					String type = object.getString("type");
					String action = object.getString("action");
					// action 为 Base64 编码的分享参数
					String bAction = StringUtils.getFromBase64(action);
					String payStr = object.getString("payStr");
					String payStr_baes64 = StringUtils.getFromBase64(action);
					jumpActivity(type, bAction);
				}
			});
			// Sent during construction; the replies to this message and to the handler call below
			// are ignored.
			send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
				@Override
				public void callback(Object data) {
				}
			});
			try {
				callHandler("testJavascriptHandler", new org.json.JSONObject("{\"foo\":\"before ready\" }"), new WVJBResponseCallback() {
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
			return super.shouldOverrideUrlLoading(view, url);
		}

	}
	@Override
	public void onClick(View v) {
		// Repeated quick taps are dropped before any action runs.
		if (Util.isFastDoubleClick(this)) {
			return;
		}
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.titleLeft:
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the previous web page and consumes the key; with no history the
			// activity finishes and the key still reaches super.onKeyDown.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;// 返回 web 上一页面
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
