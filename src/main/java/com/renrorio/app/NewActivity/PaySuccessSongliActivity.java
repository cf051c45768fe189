/*
 * Shows the payment-result screen for the songli flow. It uses the same price, totalOrderId and
 * status extras and the same points-or-money label as the regular success screen, but makes no
 * server request. "View order" opens MySongliActivity and finishes this screen. The share row
 * fills a SharedDialog.Builder from the Share object held by the application.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.Share;
import com.renrorio.app.widget.SharedDialog;

public class PaySuccessSongliActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_pay_money;
    private String totalOrderId;
    /**
     * 1 means the payment used points; any other value, including the default 0, means money.
     */
    private int status;
    private FrameLayout fl_free_order;
    private ImageView img_logo;
    private TextView tv_title, tv_cotent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_songli_success);
        loadViews();
    }

    private void loadViews() {
        TextView title_left = (TextView)findViewById(R.id.titleLeft);
        TextView title_text = (TextView)findViewById(R.id.titleText);

        title_left.setOnClickListener(this);
        title_text.setText("支付成功");

        findViewById(R.id.tv_see_order).setOnClickListener(this);
        findViewById(R.id.ll_sharedsongli).setOnClickListener(this);
        tv_pay_money = (TextView)findViewById(R.id.tv_pay_money);
        fl_free_order = (FrameLayout)findViewById(R.id.fl_free_order);
        img_logo = (ImageView)findViewById(R.id.img_logo);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_cotent = (TextView)findViewById(R.id.tv_content);

        // The amount label follows the same rule as the regular success screen: status 1 shows
        // points spent, anything else shows a ¥ amount.
        Intent intent = getIntent();
        if (intent != null) {
            String money = intent.getStringExtra("price");
            totalOrderId = intent.getStringExtra("totalOrderId");
            status = intent.getIntExtra("status", 0);
            if (status == 1) {
                tv_pay_money.setText("消耗积分: " + money);
            } else {
                tv_pay_money.setText("支付金额: ¥ " + money);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.tv_see_order:
                // 查看订单
                Intent intent = new Intent(this, MySongliActivity.class);
                // No extras are passed, unlike the regular screen, which asks the order list for a
                // tab position.
                startActivity(intent);
                finish();
                break;

            case R.id.ll_sharedsongli:
                //分享
                Share share = XktgApplication.getInstance().getShared();
                SharedDialog.Builder builder = new SharedDialog.Builder(this, true);
                builder.setTitle(share.getFrom());
                builder.setContent(share.getShareWord());
                builder.setImg_Url(share.getImg());
                // The same URL is used both as the share target and as the text offered for
                // copying.
                builder.setTargetUrl(share.getUrl());
                builder.setCopyText(share.getUrl());
                break;
        }
    }
}
