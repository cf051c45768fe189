/*
 * Shows the result of a withdrawal request with the amount from the "Money" extra, then after a
 * four-second countdown opens WithdrawalsListActivity and closes itself. The back title and the
 * action button each cancel the countdown and clear isFlag before navigating, so onFinish cannot
 * start a second navigation. onDestroy cancels the timer too.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;

/**
 * 申请提现结果
 */
public class IncomeCashSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_djs;
    private MyCount myCount;
    /**
     * Cleared on manual navigation; onFinish navigates only while it is still true.
     */
    boolean isFlag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_success);
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        titleLeft.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText("申请详情");
        tv_djs = findViewById(R.id.tv_djs);
        findViewById(R.id.tv_action).setOnClickListener(this);
        // 4000 ms in 1000 ms steps; onTick shows the remaining ms divided by 1000 in whole
        // seconds, e.g. 2999 ms left shows "2s".
        myCount=new MyCount(4000, 1000);
        myCount.start();
        tv_info.setText("申请金额:"+getIntent().getStringExtra("Money")+"元，5-7工作日内会提现到您申请的提现银行卡");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                isFlag=false;
                myCount.cancel();
                onBackPressed();
                break;
            case R.id.tv_action:
                isFlag=false;
                myCount.cancel();
                startActivity(WithdrawalsListActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCount.cancel();
    }

    //自动跳转倒计时
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if(isFlag) {
                startActivity(WithdrawalsListActivity.class);
                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_djs.setText(millisUntilFinished / 1000 + "s后自动跳转到收益首页");
        }
    }

}
