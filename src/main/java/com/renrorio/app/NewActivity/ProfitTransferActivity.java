/*
 * Shows the earnings that can be transferred and moves an entered amount into the account balance.
 * requestData loads the earnings when the screen opens. A tap on tv_transfer posts the trimmed
 * amount; on success the code posts BusEvent 102 on the bus and closes the screen. The amount is
 * checked here only for being empty, and any server error info is shown as a toast.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.model.BusEvent;
import com.renrorio.app.widget.Titlebar;

/**
 * 收益转账：把可转收益转入账户余额
 */
public class ProfitTransferActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_earning;
    private EditText et_transfer_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_transfer);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        tv_earning = (TextView) findViewById(R.id.tv_earning);
        et_transfer_money = (EditText) findViewById(R.id.et_transfer_money);
        findViewById(R.id.tv_transfer).setOnClickListener(this);
        requestData();
    }

    private void requestData() {
        // No loading dialog is shown for this request, and the earnings text stays blank until it
        // returns.
        HttpUtils.post("https://api.shop.example/Home/Earning/index")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String responseInfo) {
                        // The earning value is read from inside the data object and shown exactly
                        // as the server's string.
                        JSONObject data = JSON.parseObject(responseInfo).getJSONObject("data");
                        tv_earning.setText(data.getString("earning"));
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_transfer) {
            // Trimming makes input that is only spaces count as empty.
            String money = et_transfer_money.getText().toString().trim();
            if (money.equals("")) {
                ToastUtils.showToast("请输入转账金额");
                return;
            }
            HttpUtils.post("https://api.shop.example/Home/Earning/toBalance")
                    .tag(this)
                    .param("money", money)
                    .loading(this)
                    .execute(new ResponseCallBack<String>() {
                        @Override
                        public void success(String responseInfo) {
                            ToastUtils.showToast("转账成功");
                            // 账户余额页收到 102 后刷新余额
                            BusProvider.getInstance().post(new BusEvent(102));
                            // Closes only after the event has been posted. On error the screen
                            // stays open with the amount still filled in, so the user can try
                            // again.
                            finish();
                        }

                        @Override
                        public void error(com.renrorio.app.Http.okhttp.Error error) {
                            ToastUtils.showToast(error.info);
                        }
                    });
        }
    }
}
