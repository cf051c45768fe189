package com.renrorio.app.NewActivity;

/**
 * 推广页（我的授权、红包推广、分享推广…）：WebViewActivity 的网页界面（读 "URL" 与 "Title"，页面的 callbackXingka 打开分享）
 */
public class PromoteActivity extends WebViewActivity {
}
