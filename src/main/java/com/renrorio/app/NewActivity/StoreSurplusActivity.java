/*
 * Shows store revenue figures and leads to the withdrawal and income-detail screens. The figures
 * come from a HomeIndex passed as a serializable extra. onCreate publishes the running activity
 * through a static field so another screen can reach it with getInstance. onDestroy clears that
 * field only while it still points at this activity, so an older instance being destroyed does not
 * erase a newer one.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.HomeIndex;
import com.renrorio.app.widget.Titlebar;

/**
 * 店铺营收：显示 "HomeIndex" 的营收与可提现余额，进入提现与收入明细；提现成功后由 WithdrawalsCashActivity 关闭
 */
public class StoreSurplusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no instance
     * is alive and callers must handle that.
     */
    private static StoreSurplusActivity instance;

    public static StoreSurplusActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_store_surplus);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        // Without the extra, the four TextViews keep the text from the layout.
        HomeIndex homeIndex = (HomeIndex) getIntent().getSerializableExtra("HomeIndex");
        if (homeIndex != null) {
            ((TextView) findViewById(R.id.tv_store_sales)).setText(homeIndex.getStoreSales());
            ((TextView) findViewById(R.id.tv_sum_profits)).setText(homeIndex.getSumProfits());
            ((TextView) findViewById(R.id.tv_count_order_num)).setText(homeIndex.getCountOrderNum());
            ((TextView) findViewById(R.id.tv_balance)).setText(homeIndex.getBalance());
        }
        findViewById(R.id.tv_withdrawals).setOnClickListener(this);
        findViewById(R.id.rl_income_details).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreate reach this method; any other id falls through
        // the switch and does nothing.
        switch (v.getId()) {
            case R.id.tv_withdrawals:
                startActivity(WithdrawalsCashActivity.class);
                break;
            case R.id.rl_income_details:
                startActivity(IncomeDetailsListActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
