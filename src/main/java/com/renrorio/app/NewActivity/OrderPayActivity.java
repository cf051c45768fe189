package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequest;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.widget.Titlebar;

/**
 * 订单支付：订单（"OrderId"）或送礼单（"giveId"，"Songli" / "PaySourse"）经服务器的支付接口付款；
 * 只有服务器答复支付成功才进入支付成功页，否则提示服务器的信息
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

    private String orderId, totalOrderSn, payPrice, noticeId, giveId, oidStr;
    private boolean isGift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        orderId = intent.getStringExtra("OrderId");
        totalOrderSn = intent.getStringExtra("totalOrderSn");
        noticeId = intent.getStringExtra("NoticeId");
        giveId = intent.getStringExtra("giveId");
        oidStr = intent.getStringExtra("oidStr");
        // 金额有的调用者传 String，有的传 float
        Object price = intent.getExtras() == null ? null : intent.getExtras().get("PayPrice");
        payPrice = price == null ? "" : String.valueOf(price);
        isGift = intent.getIntExtra("Songli", 0) == 1 || intent.getIntExtra("PaySourse", 0) == 2;

        ((TextView) findViewById(R.id.tv_order_sn)).setText("订单编号：" + totalOrderSn);
        ((TextView) findViewById(R.id.tv_pay_price)).setText("¥" + payPrice);
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay) {
            pay();
        }
    }

    private void pay() {
        PostRequest request;
        if (isGift) {
            request = HttpUtils.post("http://api.shop.example/Home/Payment/givePay")
                    .param("giveId", giveId)
                    .param("oidStr", oidStr)
                    .param("totalOrderSn", totalOrderSn);
        } else {
            request = HttpUtils.post("http://api.shop.example/Home/Payment/ipayNow")
                    .param("totalOrderId", orderId)
                    .param("totalOrderSn", totalOrderSn);
            if (noticeId != null) {
                request.param("noticeId", noticeId);
            }
        }
        request.tag(this)
                .loading(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        Intent intent = new Intent(OrderPayActivity.this, isGift ? PaySuccessSongliActivity.class : PaySuccessActivity.class);
                        intent.putExtra("price", payPrice);
                        intent.putExtra("totalOrderId", isGift ? giveId : orderId);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }
}
