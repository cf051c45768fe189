/*
 * Shows the payment-result screen after checkout and, for some orders, replaces the amount line
 * with a free-order panel. loadViews reads the price, totalOrderId and status extras and labels
 * the amount as points (status 1) or money. It then posts the order id to the server. If the
 * reply's isFree is "1", the panel is filled with the returned title, description and image, and
 * the amount line is hidden. The buttons go back, open the order list, or close the listed
 * shopping and order screens that are still alive and return to MainActivity.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.model.FreeOrderInfo;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_pay_money;
    private String totalOrderId;
    /**
     * A value of 1 marks a points payment. Any other value, including the default 0 when the extra
     * is absent, is shown as a money payment.
     */
    private int status;
    private FrameLayout fl_free_order;
    private ImageView img_logo;
    private TextView tv_title, tv_cotent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        loadViews();
    }

    private void loadViews() {
        TextView title_left = (TextView)findViewById(R.id.titleLeft);
        TextView title_text = (TextView)findViewById(R.id.titleText);

        title_left.setOnClickListener(this);
        title_text.setText("支付成功");

        findViewById(R.id.tv_see_order).setOnClickListener(this);
        findViewById(R.id.tv_buy_continue).setOnClickListener(this);
        tv_pay_money = (TextView)findViewById(R.id.tv_pay_money);
        fl_free_order = (FrameLayout)findViewById(R.id.fl_free_order);
        img_logo = (ImageView)findViewById(R.id.img_logo);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_cotent = (TextView)findViewById(R.id.tv_content);

        // All three extras are read before loadData, so the free-order request carries the
        // totalOrderId passed in by the launching screen.
        Intent intent = getIntent();
        if (intent != null) {
            String money = intent.getStringExtra("price");
            totalOrderId = intent.getStringExtra("totalOrderId");
            // For example, status 1 with price "200" shows "消耗积分: 200" (points spent), and status
            // 0 shows "支付金额: ¥ 200" (amount paid).
            status = intent.getIntExtra("status", 0);
            if (status == 1) {
                tv_pay_money.setText("消耗积分: " + money);
            } else {
                tv_pay_money.setText("支付金额: ¥ " + money);
            }
        }

        // Runs even when there was no intent, in which case totalOrderId is still null when sent.
        loadData(totalOrderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.tv_see_order:
                // 查看订单
                Intent intent = new Intent(this, MyOrderListActivity.class);
                // Asks MyOrderListActivity for tab position 2. This screen then finishes, so back
                // from the list does not return here.
                intent.putExtra("position", 2);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_buy_continue:
                // 继续购买
                if (MyShopActivity.getInstance() != null) {
                    MyShopActivity.getInstance().finish();
                }
                if (ShopCarActivity.getInstance() != null) {
                    ShopCarActivity.getInstance().finish();
                }
                if (MyOrderListActivity.getInstance() != null) {
                    MyOrderListActivity.getInstance().finish();
                }
                if (OrderDetailsActivity.getInstance() != null) {
                    OrderDetailsActivity.getInstance().finish();
                }
                if (SubmitOrderActivity.getInstance() != null) {
                    SubmitOrderActivity.getInstance().finish();
                }
                Intent intent_home = new Intent(this, MainActivity.class);
                // Marks the home launch with the "Success" extra set to "goHome".
                intent_home.putExtra("Success", "goHome");
                startActivity(intent_home);

                finish();
                break;
        }
    }

    private void loadData(String totalOrderId) {
        HttpUtils.post("https://api.store.example//home/Order/getFreeOrderInfo")
                .param("totalOrderId", totalOrderId)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // An empty body leaves the screen exactly as loadViews built it.
                        if (!StringUtils.isEmpty(data)) {
                            FreeOrderInfo info = new Gson().fromJson(data, FreeOrderInfo.class);
                            // isFree is compared as a string, so only "1" shows the panel. Any
                            // other value, for example "0", keeps the amount line visible.
                            if (info.getData().getIsFree().equals("1")) {
                                tv_title.setText(info.getData().getTitle());
                                tv_cotent.setText(info.getData().getDescription());
                                Glide.with(PaySuccessActivity.this).load(info.getData().getImg()).into(img_logo);
                                fl_free_order.setVisibility(View.VISIBLE);
                                // The free-order panel takes the amount line's place rather than
                                // sitting beside it.
                                tv_pay_money.setVisibility(View.GONE);
                            } else {
                                tv_pay_money.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {

                    }
                });
    }
}
