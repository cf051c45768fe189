/*
 * Loads the user's withdrawal account (bind flag, bank, card number, name, balance and minimum)
 * from the server, shows it, and lets the user either bind a card or withdraw an amount.
 * requestData stores the response in withdrawal, and initData copies its bind flag into isBand,
 * which onClick reads to choose between the binding screen and the confirmation dialog. Both
 * binding launches use request code 0, so onActivityResult reloads the account when binding
 * returns RESULT_OK. Confirming the dialog calls tx_action, which posts the amount and, on
 * success, opens the success screen and closes this screen and any live StoreSurplusActivity.
 */
package com.renrorio.app.NewActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.Withdrawal;
import com.renrorio.app.widget.XKDialog;

/**
 * 提现
 */
public class WithdrawalsCashActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout mloading;
    private TextView tv_balance_info;
    private EditText et_input_money;
    private Withdrawal withdrawal;
    /**
     * Amount text captured when the action button is tapped; the same string is posted as "money"
     * and passed to the success screen as "Money".
     */
    private String tx_money;
    /**
     * Stays "0" until initData copies the server's bind flag, so before the first response arrives
     * every tap is handled as if no card were bound.
     */
    private String isBand = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_cash);
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleRight = (TextView) findViewById(R.id.titleRightTextView);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("提现");
        findViewById(R.id.tv_action).setOnClickListener(this);
        et_input_money = (EditText) findViewById(R.id.et_input_money);
        Editable text = et_input_money.getText();
        // Places the cursor after any text the field starts with.
        Selection.setSelection(text, text.length());
        findViewById(R.id.rl_bank_select).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_balance_info = (TextView) findViewById(R.id.tv_balance_info);
        // Placeholder shown until the response arrives; initData overwrites it with the bank and
        // card or the unbound label.
        tv_title.setText("你还未绑定银行卡，去绑定");
        mloading = (RelativeLayout) findViewById(R.id.mloading);
        // Fills in the bank card and balance; the mloading overlay is hidden in the success and
        // error callbacks.
        requestData();
    }

    /**
     * Posts to the withdrawal index endpoint, parses the body as TResultWrapper<Withdrawal>,
     * stores the data and renders it. Runs from onCreate and again after a successful bind; each
     * success replaces withdrawal.
     */
    private void requestData() {

        HttpUtils.post("https://api.storefront.example/Home/Withdrawal/index")
                 .tag(this)
                 .execute(new ResponseCallBack<String>() {
                     @Override
                     public void success(String responseInfo) {

                         TResultWrapper<Withdrawal> tResultWrapper = JSON.parseObject(responseInfo, new TypeReference<TResultWrapper<Withdrawal>>() {
                         });
                         // showDialog also reads this object; it is only reached when isBand is
                         // "1", which can only be set from a loaded withdrawal.
                         withdrawal = tResultWrapper.getData();
                         initData();
                         mloading.setVisibility(View.GONE);
                     }

                     @Override
                     public void error(com.renrorio.app.Http.okhttp.Error error) {
                         ToastUtils.showToast(error.info);
                         mloading.setVisibility(View.GONE);
                     }
                 });

    }


    /**
     * The confirm button starts binding with request code 0, the same code as the rl_bank_select
     * path, so either route triggers a reload on return.
     */
    private void showNoBankDialog() {
        XKDialog exitDialog = new XKDialog(this);
        exitDialog.setMessage("你还未绑卡，是否去绑定银行卡")
                  .setConfirmText("去绑卡")
                  .setCancelText("取消")
                  .setConfirmClickListener(new XKDialog.ClickListener() {
                      @Override
                      public void click(View view) {
                          Intent intent = new Intent(WithdrawalsCashActivity.this, BankCardBindingActivity.class);
                          startActivityForResult(intent, 0);
                      }

                  })
                  .show();
    }

    /**
     * Posts tx_money as "money". On success it passes the amount to IncomeCashSuccessActivity and
     * finishes; on error it only shows a toast and leaves this screen open so the user can retry.
     */
    private void tx_action() {
        /**
         * Home/Withdrawal/operation
         *
         * @param money 金额
         */
        HttpUtils.post("https://api.storefront.example/Home/Withdrawal/operation")
                 .tag(this)
                 .param("money", tx_money)
                 .execute(new ResponseCallBack<String>() {
                     @Override
                     public void success(String responseInfo) {

                         Intent intent = new Intent(WithdrawalsCashActivity.this, IncomeCashSuccessActivity.class);
                         intent.putExtra("Money", tx_money);
                         startActivity(intent);

                         // Closes the StoreSurplusActivity instance, if one is live, so that Back
                         // from the success screen skips it.
                         if (StoreSurplusActivity.getInstance() != null) {
                             StoreSurplusActivity.getInstance().finish();
                         }
                         finish();
                     }

                     @Override
                     public void error(com.renrorio.app.Http.okhttp.Error error) {
                         ToastUtils.showToast(error.info);
                     }
                 });

    }

    /**
     * Bound accounts show "bank(cardno)", e.g. bank "ABC" and card "1234" give "ABC(1234)". The
     * balance line joins the available balance and the minimum amount.
     */
    private void initData() {
        isBand = withdrawal.getIsBind();
        if (withdrawal.getIsBind().equals("1")) {
            tv_title.setText(withdrawal.getOpenBank() + "(" + withdrawal.getCardno() + ")");
        } else {
            tv_title.setText("未绑定");
        }
        tv_balance_info.setText("可提金额￥" + withdrawal.getBalance() + "，最低提现金额￥" + withdrawal.getMinMoney());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.rl_bank_select:
                // A bound user opens the card list with startActivity, so returning from it causes
                // no reload. An unbound user opens binding for a result.
                if (isBand.equals("1")) {
                    Intent intent = new Intent(this, SelectBankCardActivity.class);
                    intent.putExtra("Title", "我的银行卡");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BankCardBindingActivity.class);
                    startActivityForResult(intent, 0);
                }

                break;
            case R.id.tv_action:
                //提现
                tx_money = et_input_money.getText().toString();
                if (isBand.equals("1")) {
                    if (tx_money.equals("")) {
                        ToastUtils.showToast("请输入提现金额");
                        return;
                    }
                    showDialog();
                } else {
                    showNoBankDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used by both binding launches; a cancelled bind leaves the shown data
        // unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            requestData();
        }
    }

    /**
     * The layout is set after show() because AlertDialog installs its own content when it is first
     * shown, which would replace a layout set earlier.
     */
    private void showDialog() {
        final AlertDialog exitDialog = new AlertDialog.Builder(this, R.style.normal_dialog)
                .create();
        exitDialog.show();
        Window window = exitDialog.getWindow();
        window.setContentView(R.layout.income_cash_dialog);
        TextView tv_name = (TextView) window.findViewById(R.id.tv_name);
        TextView tv_bank_card = (TextView) window.findViewById(R.id.tv_bank_card);
        TextView tv_bank_money = (TextView) window.findViewById(R.id.tv_bank_money);
        tv_bank_money.setText(tx_money + "元");
        tv_bank_card.setText(withdrawal.getOpenBank() + "(" + withdrawal.getCardno() + ")");
        tv_name.setText(withdrawal.getName());

        window.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so the dialog closes at once, before the server
                // answers.
                tx_action();
                exitDialog.dismiss();
            }
        });
        window.findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });


    }
}
