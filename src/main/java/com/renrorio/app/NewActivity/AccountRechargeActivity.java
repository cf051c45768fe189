/*
 * The amount field is prefilled from the extra. Tapping tv_recharge validates the amount and posts
 * it to URLs.Pay through the encrypting HttpUtils path with a loading dialog. The reply's
 * totalOrderId and payResultUri then start PayUtils for the way picked in rg_pay_way. PayUtils
 * calls back onPaid, which posts BusEvent 102 and closes the screen.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.URLs;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.PayUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.model.BusEvent;
import com.renrorio.app.widget.Titlebar;

/**
 * 账户充值：金额预填 "Money"；服务器记下这笔充值（home/Payment/recharge）后经支付宝或微信支付，
 * 只有服务器确认已支付才算充值完成
 */
public class AccountRechargeActivity extends BaseActivity implements View.OnClickListener, PayUtils.PaidListener {

    private EditText et_recharge_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recharge);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);
        String money = getIntent().getStringExtra("Money");
        if (money != null) {
            et_recharge_money.setText(money);
            // Puts the cursor after the prefilled amount.
            et_recharge_money.setSelection(money.length());
        }
        findViewById(R.id.tv_recharge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_recharge) {
            // Examples: "" asks for an amount; "abc" fails to parse and counts as 0; "0" and "-5"
            // are rejected; "0.01" passes.
            String money = et_recharge_money.getText().toString().trim();
            if (money.equals("")) {
                ToastUtils.showToast("请输入充值金额");
                return;
            }
            double amount;
            try {
                amount = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                ToastUtils.showToast("请输入正确的充值金额");
                return;
            }
            // The trimmed text is sent, not the parsed double, so "10.50" goes to the server as
            // typed.
            recharge(money);
        }
    }

    private void recharge(String money) {
        // tag(this) ties the request to this activity.
        HttpUtils.post(URLs.Pay)
                .tag(this)
                .param("money", money)
                .loading(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String responseInfo) {
                        // Expects data.totalOrderId and data.payResultUri in the reply.
                        JSONObject data = JSON.parseObject(responseInfo).getJSONObject("data");
                        // The radio group is read when the reply arrives, so the last choice
                        // counts. Only rb_wxpay selects URLs.WX_PAY; any other state, including
                        // nothing checked, uses URLs.ZFB_PAY_NEW.
                        boolean wx = ((RadioGroup) findViewById(R.id.rg_pay_way)).getCheckedRadioButtonId() == R.id.rb_wxpay;
                        // The literal "RECHARGE" is passed along with the server's ids; this
                        // activity receives onPaid.
                        new PayUtils(AccountRechargeActivity.this, data.getString("totalOrderId"), "RECHARGE", data.getString("payResultUri"),
                                AccountRechargeActivity.this).pay(wx ? URLs.WX_PAY : URLs.ZFB_PAY_NEW);
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // Network or server failures only show a toast; the screen stays open for
                        // a retry.
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    @Override
    public void onPaid() {
        ToastUtils.showToast("充值成功");
        // 账户余额页收到 102 后刷新余额
        BusProvider.getInstance().post(new BusEvent(102));
        // The event is posted before finishing, so listeners get it even though this screen
        // closes.
        finish();
    }
}
