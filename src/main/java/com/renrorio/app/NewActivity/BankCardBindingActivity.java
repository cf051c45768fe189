/*
 * Collects an opening bank chosen from a dialog plus four text fields and posts them to a
 * card-binding endpoint after a confirmation dialog. At creation it requests the list of
 * selectable banks into the banks array, which the bank dialog receives only once it has arrived.
 * Picking a bank fills the label and bankId. Submitting checks the inputs in a fixed order, asks
 * for confirmation, then calls bindCard. Success stores isBind as "1" in app preferences, sets
 * RESULT_OK and finishes. Each text field has a clear icon that XKTextWatcher shows only while the
 * field has text.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequest;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.Bank;
import com.renrorio.app.model.BankList;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.SelectBankDialog;
import com.renrorio.app.widget.XKDialog;

import java.util.Arrays;

public class BankCardBindingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read in onClick by position: et_name becomes branch, et_phone card_number, et_street
     * card_name and et_cardid card_id.
     */
    private EditText et_name, et_phone, et_street, et_cardid;
    private TextView tv_select_bank;
    /**
     * One clear icon per field; clicking it sets the field to "" and the watcher then hides it
     * again.
     */
    private View nameClear, phoneClear, addressClear, iv_card_clear;

    private String branch; //支行名称

    private String card_number; // 卡号

    private String card_name; // 持卡人姓名

    private String card_id; // 持卡人身份证号码

    /**
     * An empty string means no bank has been picked, which the submit check tests for.
     */
    private String bankId = ""; //开户行id

    /**
     * Null until requestData succeeds; stays null after a failed request.
     */
    private Bank[] banks;

    /**
     * Progress dialog created in loadViews; bindCard cancels it on both success and error.
     */
    private Dialog dialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitty_bank_cardbinding);
        loadViews();
        // Loads the bank list at creation; the bank dialog can show a list only after this reply
        // has arrived.
        requestData();
    }

    private void loadViews() {
        ((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleText)).setText("绑定银行卡");
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_street = (EditText) findViewById(R.id.et_street);
        et_cardid = (EditText) findViewById(R.id.et_cardid);

        nameClear = findViewById(R.id.iv_name_clear);
        phoneClear = findViewById(R.id.iv_phone_clear);
        addressClear = findViewById(R.id.iv_address_clear);
        iv_card_clear = findViewById(R.id.iv_card_clear);

        nameClear.setOnClickListener(this);
        phoneClear.setOnClickListener(this);
        addressClear.setOnClickListener(this);
        iv_card_clear.setOnClickListener(this);

        et_name.addTextChangedListener(new XKTextWatcher(et_name));
        et_phone.addTextChangedListener(new XKTextWatcher(et_phone));
        et_street.addTextChangedListener(new XKTextWatcher(et_street));
        et_cardid.addTextChangedListener(new XKTextWatcher(et_cardid));

        findViewById(R.id.tv_select_bank).setOnClickListener(this);
        findViewById(R.id.tv_action).setOnClickListener(this);

        tv_select_bank = (TextView) findViewById(R.id.tv_select_bank);
        dialog = DialogManager.createProgressDialog(this);

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.iv_name_clear:
                et_name.setText("");
                break;
            case R.id.iv_phone_clear:
                et_phone.setText("");
                break;
            case R.id.iv_address_clear:
                et_street.setText("");
                break;
            case R.id.iv_card_clear:
                et_cardid.setText("");
                break;
            case R.id.tv_select_bank:
                // This local dialog shadows the progress-dialog field of the same name within this
                // case.
                SelectBankDialog dialog = new SelectBankDialog(this);
                dialog.show(Gravity.BOTTOM);
                dialog.setOnScrollListener(new SelectBankDialog.OnScrollListener() {
                    @Override public void onScroll(Bank bank) {
                        // The pick is always stored in the bank field, which bindCard reads; only
                        // a non-null pick updates the label and bankId.
                        BankCardBindingActivity.this.bank = bank;
                        if (BankCardBindingActivity.this.bank != null) {
                            tv_select_bank.setText(BankCardBindingActivity.this.bank.getName());
                            bankId = BankCardBindingActivity.this.bank.getThisId();
                        }
                    }
                });
                // The list is passed after show and only when it has loaded and is non-empty;
                // otherwise the dialog opens without it.
                if (banks != null && banks.length > 0) {
                    dialog.setBank(Arrays.asList(banks));
                }
                break;
            case R.id.tv_action:
                branch = et_name.getText().toString();
                card_number = et_phone.getText().toString();
                card_name = et_street.getText().toString();
                card_id = et_cardid.getText().toString();
                // Checks run in the order bank, branch, card number, holder name, id number, and
                // only the first missing one is toasted; values are not trimmed, so a single space
                // passes.
                if (bankId.equals("")) {
                    ToastUtils.showToast("请选择要绑定银行卡的开户行");
                    return;
                }
                if (branch.equals("")) {
                    ToastUtils.showToast("请填写要绑定银行卡的支行名称");
                    return;
                }
                if (card_number.equals("")) {
                    ToastUtils.showToast("请填写要绑定银行卡的卡号");
                    return;
                }
                if (card_name.equals("")) {
                    ToastUtils.showToast("请填写要绑定银行卡的持卡人姓名");
                    return;
                }
                if (card_id.equals("")) {
                    ToastUtils.showToast("请填写持卡人身份证号码");
                    return;
                }
                // Binding happens only through the confirmation dialog's confirm button.
                showDialog();
                break;
        }
    }

    /**
     * The bankId parameter is taken from the bank field's getThisId(), not from the bankId string,
     * and the values sent are the ones captured at the last submit click.
     */
    private void bindCard() {
        HttpUtils.post("https://api.store.example/Home/Bankcard/bindDeal")
                .tag(this)
                .param("name",card_name)
                .param("cardno",card_number)
                .param("bankId",bank.getThisId())
                .param("openBank",branch)
                .param("idCards",card_id)
                .execute( new ResponseCallBack<String>() {
            @Override public void success(String value) {
                dialog.cancel();
                ToastUtils.showToast("绑定成功");
                // Persists the bound state through the application singleton under the key
                // "isBind".
                XktgApplication.getInstance().saveSharedPreferences("isBind","1");
                // Lets a caller that started this screen for a result know the binding succeeded.
                setResult(RESULT_OK);
                finish();
            }

            @Override public void error(com.renrorio.app.Http.okhttp.Error error) {
                dialog.cancel();
                ToastUtils.showToast(error.info);
            }
        });
    }

    /**
     * Only the confirm button has a listener here; cancelling just closes the dialog with nothing
     * sent.
     */
    private void showDialog() {
        new XKDialog(this).setMessage("确定绑定此银行卡?")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setContent("绑定此银行卡后将不可替换其他银行卡，请确认！")
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override public void click(View v) {
                       bindCard();
                    }
                })
                .show();
    }

    /**
     * Last bank passed by the selection dialog; null before any pick.
     */
    Bank bank;

    private void requestData() {
        HttpUtils.post("https://api.store.example/Home/Bankcard/bind")
                .tag(this)
                .execute( new ResponseCallBack<String>() {
                    @Override public void success(String value) {
                        // fastjson needs the TypeReference to keep the generic BankList type;
                        // banks is then taken from its card list.
                        TResultWrapper<BankList> resultWrapper = JSON.parseObject(
                                value, new TypeReference<TResultWrapper<BankList>>() {});
                        L.i("BankCard", value);
                        banks = resultWrapper.getData().getCardlist();
                    }

                    @Override public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // On failure banks stays null, so the bank dialog opens without a list.
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * Holds the field it watches and switches on that field's id to decide which clear icon to
     * toggle.
     */
    private class XKTextWatcher implements TextWatcher {

        private EditText editText;

        public XKTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                int after) {

        }

        /**
         * Runs on every edit, so typing the first character shows the icon and an edit that leaves
         * the field empty, including a clear-icon click, hides it.
         */
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (editText.getId()) {
                case R.id.et_name:
                    if (TextUtils.isEmpty(s)) {
                        nameClear.setVisibility(View.GONE);
                    } else {
                        nameClear.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.et_phone:
                    if (TextUtils.isEmpty(s)) {
                        phoneClear.setVisibility(View.GONE);
                    } else {
                        phoneClear.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.et_street:
                    if (TextUtils.isEmpty(s)) {
                        addressClear.setVisibility(View.GONE);
                    } else {
                        addressClear.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.et_cardid:
                    if (TextUtils.isEmpty(s)) {
                        iv_card_clear.setVisibility(View.GONE);
                    } else {
                        iv_card_clear.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        /**
         * No work after changes; visibility is already set in onTextChanged.
         */
        @Override public void afterTextChanged(Editable s) {

        }
    }
}
