/*
 * Shares a red-packet link to QQ, WeChat friends or WeChat Moments through the Umeng share SDK.
 * onCreate reads the four share extras sent by the promotion screen and builds one ShareAction
 * carrying the title, text, target URL and an image, with the toast listener attached. Each
 * platform tap sets the platform on that same action and calls share. Both title-bar buttons just
 * finish the screen.
 */
package com.renrorio.app.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;

/**
 * 分享红包
 */
public class ShareRedPacketsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Reports each share outcome as a short toast. The error message leaves out the platform name.
     * It reads mContext, which onCreate assigns before any share can start.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    ShareRedPacketsActivity mContext;
    private ShareAction mSharAction;
    private UMImage umImage;
    private String shareUrl, shareImg, shareTitle, shareMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any share runs, because the listener's toasts use this context.
        mContext = this;
        setContentView(R.layout.activity_share_red_packets);
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
        titleRightTextView.setOnClickListener(this);
        titleRightTextView.setText("关闭");
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareImg = getIntent().getStringExtra("shareImg");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareMsg = getIntent().getStringExtra("shareMsg");
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("分享红包");
        findViewById(R.id.rl_qq).setOnClickListener(this);
        findViewById(R.id.rl_wxhy).setOnClickListener(this);
        findViewById(R.id.rl_wxpyq).setOnClickListener(this);

        mSharAction = new ShareAction(ShareRedPacketsActivity.this);
        mSharAction.withTitle(shareTitle);
        mSharAction.withText(shareMsg);
        mSharAction.withTargetUrl(shareUrl);
        // When shareImg is non-empty the image is built from it. A null or empty value, as judged
        // by StringUtils.isEmpty, falls back to the app icon drawable.
        if (!StringUtils.isEmpty(shareImg)) {
            umImage = new UMImage(ShareRedPacketsActivity.this, shareImg);
        } else {
            umImage = new UMImage(ShareRedPacketsActivity.this, R.drawable.app_icon);
        }
        // The thumbnail always comes from shareImg, in the fallback branch as well.
        umImage.setThumb(shareImg);
        mSharAction.withMedia(umImage);
        mSharAction.setCallback(umShareListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRightTextView:
                finish();
                break;
            case R.id.titleLeft:
                finish();
                break;
            case R.id.rl_qq:
                // The same action object is reused. setPlatform replaces the previous target, so
                // every tap sends identical content to the platform just chosen.
                mSharAction.setPlatform(SHARE_MEDIA.QQ);
                mSharAction.share();
                break;
            case R.id.rl_wxhy:
                mSharAction.setPlatform(SHARE_MEDIA.WEIXIN);
                mSharAction.share();
                break;
            case R.id.rl_wxpyq:
                mSharAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                mSharAction.share();
                break;
        }
    }
}
