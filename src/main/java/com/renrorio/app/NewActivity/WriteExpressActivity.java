/*
 * Collects a courier and a tracking number for an after-sale record and submits them. onCreate
 * reads the after-sale id and position extras and loads the courier list into deliveryList. The
 * picker dialog opens only once that list has loaded, and each selection sets deliveryId and the
 * company label. A text watcher shows the submit button only while the number field has text.
 * writeDelivery checks the courier and then the number, posts both with the session id, and on
 * success returns the parsed result and the caller's position with RESULT_OK.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.Delivery;
import com.renrorio.app.model.SaleCancelFinish;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.SelectExpressCompanyDialog;

import java.io.Serializable;
import java.util.List;

/**
 * @projectName: XkApp
 * @packageName: com.renrorio.app.NewActivity
 * @description: 售后填写快递
 */
public class WriteExpressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys shared with the calling screen. POSITION is read on entry and echoed back
     * in the result.
     */
    public static final String AFTER_SALE_ID = "afterSaleId";
    public static final String SALE_RESULT = "SaleResult";
    public static final String POSITION = "position";
    private TextView tv_express_company;
    private TextView tv_action;
    private TextView tv_init;
    private EditText et_input_express_number;
    /**
     * Null until a courier is picked; writeDelivery treats null as "no courier chosen".
     */
    private String deliveryId;
    private SelectExpressCompanyDialog selectExpressCompanyDialog;
    private ImageView iv_clear;
    /**
     * Null until the courier-list request succeeds; showDeliveryDialog does nothing while it is
     * null.
     */
    private List<Delivery.DataBean> deliveryList;
    private String afterSaleId;
    /**
     * Caller-supplied position, returned unchanged so the caller can update the matching row.
     */
    private String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_write_express);
        loadViews();
    }

    private void loadViews() {
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("售后详情");
        tv_express_company = (TextView) findViewById(R.id.tv_express_company);
        findViewById(R.id.rl_select_express).setOnClickListener(this);
        tv_action = (TextView) findViewById(R.id.tv_write_express_finsh);
        tv_action.setOnClickListener(this);
        tv_init = (TextView) findViewById(R.id.tv_init);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        afterSaleId = getIntent().getStringExtra(WriteExpressActivity.AFTER_SALE_ID);
        position = getIntent().getStringExtra(WriteExpressActivity.POSITION);
        et_input_express_number = (EditText) findViewById(R.id.et_input_express_number);
        et_input_express_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text shows the hint and hides both the submit and clear buttons, so
                // submission is only reachable while the field has text.
                if (TextUtils.isEmpty(s)) {
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    tv_init.setVisibility(View.GONE);
                    tv_action.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fetches couriers as soon as the views are ready, so the list is usually loaded before
        // the user opens the picker.
        requestData(false);
    }

    /**
     * Posts the session id stored under "user_session_id", parses the body with Gson into Delivery
     * and keeps its list. On error only a toast is shown and deliveryList stays as it was.
     */
    private void requestData(final boolean isDialog) {
        /**
         * home/Delivery/deliveryList
         */
        HttpUtils.post("https://api.storefront.example/home/Delivery/deliveryList")
                 .tag(this)
                 .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                 .execute(new ResponseCallBack<String>() {
                     @Override
                     public void success(String responseInfo) {
                         Log.i("xxxxxx", "responseInfo:  " + responseInfo);
                         Delivery delivery = new Gson().fromJson(responseInfo, Delivery.class);
                         deliveryList = delivery.getData();

                     }

                     @Override
                     public void error(com.renrorio.app.Http.okhttp.Error error) {
                         ToastUtils.showToast(error.info);
                     }
                 });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.rl_select_express:
                showDeliveryDialog();
                break;
            case R.id.tv_write_express_finsh:
                writeDelivery();
                break;
            case R.id.iv_clear:
                // Clearing the text fires the watcher, which hides this button and the submit
                // button again.
                et_input_express_number.setText("");
                break;
        }
    }

    private void showDeliveryDialog() {
        // A new dialog is built on every call and gets the current list each time.
        selectExpressCompanyDialog = new SelectExpressCompanyDialog(this);

        selectExpressCompanyDialog.setOnScrollListener(new SelectExpressCompanyDialog.OnScrollListener() {
            @Override
            public void onScroll(Delivery.DataBean dilibar) {
                tv_express_company.setText(dilibar.getName());
                deliveryId = dilibar.getThisId();
            }
        });

        // With no list loaded, the tap neither opens a picker nor shows any message.
        if (deliveryList != null) {
            selectExpressCompanyDialog.setDeliveryData(deliveryList);
            selectExpressCompanyDialog.show(Gravity.BOTTOM);
        }


    }

    private void writeDelivery() {
        // The courier is checked before the number, and a missing courier also opens the picker as
        // a prompt.
        if (deliveryId == null) {
            ToastUtils.showToast("请先选择快递商");
            showDeliveryDialog();
            return;
        }
        // Trimmed, so a number made only of spaces passes the watcher but is rejected by the check
        // below.
        String expressNumber = et_input_express_number.getText().toString().trim();

        if (TextUtils.isEmpty(expressNumber)) {
            ToastUtils.showToast("请先填写快递单号");
            return;

        }
        /**
         * Service/afterSalesDeliver
         *
         * @param session_id
         * @param afterSaleId 售后服务ID
         * @param deliveryId 配送方式
         * @param deliverySn 物流单号
         */
        HttpUtils.post("https://api.storefront.example/home/Service/afterSalesDeliver")
                 .tag(this)
                 .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                 .param("afterSaleId", afterSaleId)
                 .param("deliveryId", deliveryId)
                 .param("deliverySn", expressNumber)
                 .execute(new ResponseCallBack<String>() {
                     @Override
                     public void success(String responseInfo) {
                         TResultWrapper<SaleCancelFinish> teamWrapper = JSON.parseObject(responseInfo, new TypeReference<TResultWrapper<SaleCancelFinish>>() {
                         });

                         ToastUtils.showToast("填写快递单完成");

                         Intent intent = new Intent();
                         // The cast requires the parsed SaleCancelFinish data to be Serializable;
                         // the caller reads it back under SALE_RESULT.
                         intent.putExtra(WriteExpressActivity.SALE_RESULT, (Serializable) teamWrapper.getData());
                         // Position is echoed only when the caller supplied one.
                         if (position != null)
                             intent.putExtra(WriteExpressActivity.POSITION, position);

                         setResult(RESULT_OK, intent);
                         finish();
                     }

                     @Override
                     public void error(com.renrorio.app.Http.okhttp.Error error) {
                         ToastUtils.showToast(error.info);
                     }
                 });


    }


}
