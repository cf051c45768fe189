/*
 * Shows three balance figures in text views, first from a HomeIndex passed in the launching intent
 * under "HomeIndex", then refreshed from a server request. The activity registers on the Otto bus
 * in onCreate and unregisters in onDestroy. A bus event of type 102 triggers requestData, whose
 * callback parses the JSON response into a TResultWrapper and rewrites the same three views. Taps
 * on the title bar and on four rows go back or open the recharge, balance details or profit
 * transfer screens.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.squareup.otto.Subscribe;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.model.BusEvent;
import com.renrorio.app.model.HomeIndex;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.Titlebar;

public class AccountBalanceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_account_blance, tv_used_money, tv_no_used_money;
    private HomeIndex homeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_blance);
        loadViews();
        // If the extra is absent, homeIndex is null and the views keep their layout text until a
        // type-102 event reloads them.
        homeIndex = (HomeIndex) getIntent().getSerializableExtra("HomeIndex");

        if(homeIndex != null){
            tv_account_blance.setText(homeIndex.getTotBalance());
            tv_used_money.setText(homeIndex.getBalance());
            tv_no_used_money.setText(homeIndex.getDisBalance());
        }

        // Registration happens after loadViews, so a delivered event always finds the text views
        // bound; onDestroy must undo it.
        BusProvider.getInstance().register(this);
    }


    private void loadViews() {

        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                // The title bar's right button opens the recharge screen without any "Money"
                // extra, unlike the ll_chongzhi row.
                startActivity(AccountRechargeActivity.class);
            }
        });

        tv_account_blance = (TextView) findViewById(R.id.tv_account_blance);
        tv_used_money = (TextView) findViewById(R.id.tv_used_money);
        tv_no_used_money = (TextView) findViewById(R.id.tv_no_used_money);

        findViewById(R.id.rl_blance_details).setOnClickListener(this);
        findViewById(R.id.rl_profit_transfer).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_chongzhi).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:

                onBackPressed();

                break;
            case R.id.ll_chongzhi:
                //点击充值按钮

                Intent intent = new Intent(this, AccountRechargeActivity.class);
                // The recharge screen receives an empty string under "Money" rather than no extra.
                intent.putExtra("Money", "");
                startActivity(intent);

                break;
            case R.id.rl_blance_details:

                startActivity(BlanceDetailsListActivity.class);

                break;
            case R.id.rl_profit_transfer:
                //点击收益转账条目

                startActivity(ProfitTransferActivity.class);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void refreshData(BusEvent busEvent) {
        // Only type 102 reloads the balances; every other event type is ignored.
        if (busEvent.type == 102) {
            requestData();
        }
    }


    private void requestData() {

        // The request is tagged with this activity instance.
        HttpUtils.post("https://api.mall.example/home/userOther/index")
                .tag(this)
        .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String str) {
                TResultWrapper<HomeIndex> tResultWrapper = JSON.parseObject(str, new TypeReference<TResultWrapper<HomeIndex>>() {
                });
                // The response fills the views in the same order as onCreate: total, then
                // getBalance, then getDisBalance.
                tv_account_blance.setText(tResultWrapper.getData().getTotBalance());
                tv_used_money.setText(tResultWrapper.getData().getBalance());
                tv_no_used_money.setText(tResultWrapper.getData().getDisBalance());
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // On failure only a toast with the error info is shown, and the views keep their
                // previous values.
                ToastUtils.showToast(error.info);
            }
        });
    }
}
