package com.renrorio.app.NewActivity;

/**
 * 推广页（我的授权、红包推广、分享推广…）：与 PublicWebViewActivity 同一网页界面，读 "URL" 与 "Title"
 */
public class PromoteActivity extends PublicWebViewActivity {
}
