/*
 * Shows the details of one withdrawal record. onCreate reads the "id" extra and requestData posts
 * it to the history-view endpoint. On success the nested info object is handed to FillData, which
 * writes status, serial number, amount, card number and time into five text views. On error only a
 * toast is shown.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.HitsoryView;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.TresultHitsoryView;

/**
 * @description 提现详情
 */
public class WithdrawalsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Record id taken from the launching intent's "id" extra and sent as the "id" parameter.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_income_cash_child_detail);
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("提现详情");
        id = getIntent().getStringExtra("id");
        requestData();
    }

    /**
     * Looks the views up on each call and shows the server's strings unchanged, without
     * formatting.
     */
    private void FillData(HitsoryView info) {
        TextView tv_statusName = (TextView) findViewById(R.id.tv_statusName);
        TextView tv_settleSn = (TextView) findViewById(R.id.tv_settleSn);
        TextView tv_settleMoney = (TextView) findViewById(R.id.tv_settleMoney);
        TextView tv_cardno = (TextView) findViewById(R.id.tv_cardno);
        TextView tv_ctime = (TextView) findViewById(R.id.tv_ctime);
        tv_statusName.setText(info.getStatusName());
        tv_settleSn.setText(info.getSettleSn());
        tv_settleMoney.setText(info.getSettleMoney());
        tv_cardno.setText(info.getCardno());
        tv_ctime.setText(info.getCtime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
        }
    }

    /**
     * Uses the helper's loading option with this activity. The body is parsed as
     * TResultWrapper<TresultHitsoryView>, and the record sits two levels down, at
     * getData().getInfo().
     */
    private void requestData() {
        /**
         * Home/Withdrawal/historyView
         *
         * @param id 提现申请ID
         */

        HttpUtils.post("https://api.storefront.example/Home/Withdrawal/historyView")
                 .tag(this)
                 .param("id", id + "")
                 .loading(this)
                 .execute(new ResponseCallBack<String>() {
                     @Override
                     public void success(String responseInfo) {

                         TResultWrapper<TresultHitsoryView> tResultWrapper = JSON.parseObject(responseInfo, new TypeReference<TResultWrapper<TresultHitsoryView>>() {
                         });

                         HitsoryView info = tResultWrapper.getData().getInfo();

                         FillData(info);

                     }

                     @Override
                     public void error(com.renrorio.app.Http.okhttp.Error error) {
                         // Views keep their layout defaults when the request fails.
                         ToastUtils.showToast(error.info);
                     }
                 });

    }


}
