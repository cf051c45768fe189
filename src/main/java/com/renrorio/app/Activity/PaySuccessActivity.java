/*
 * Shows a payment-success screen. onCreate inflates the layout, and loadViews registers the title
 * back button and two action views with onClick, then shows the paid amount taken from the "price"
 * extra.
 */
package com.renrorio.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrorio.app.R;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        loadViews();
    }

    private void loadViews() {
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("支付成功");
        findViewById(R.id.tv_see_order).setOnClickListener(this);
        findViewById(R.id.tv_buy_continue).setOnClickListener(this);

        TextView tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "price" extra makes getStringExtra return null, and string concatenation
            // then shows the word "null" after the label.
            tv_pay_money.setText("支付金额: ￥" + intent.getStringExtra("price"));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.tv_buy_continue:
                // finish closes only this screen, so the user returns to whichever activity
                // started it.
                finish();
                break;
        }
    }
}
