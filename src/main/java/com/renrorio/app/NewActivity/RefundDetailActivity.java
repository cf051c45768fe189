/*
 * Shows the refund detail for one order: the ids from the launching Intent are posted to a
 * refund-detail endpoint, and the parsed RefundListBean fills the goods list, the status texts and
 * the refund fields. The status value isShowButton (0, 1 or 2) sets the action button's icon and
 * text when the data loads, and it sets what a click does: 1 posts a cancel request and 2 opens
 * ApplyRefundActivity. A static instance field lets other code reach the live activity and is
 * cleared in onDestroy. The activity is registered on the event bus in initView and unregistered
 * in onDestroy.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.adapter.RefundAdapter;
import com.renrorio.app.model.OrderListEvent;
import com.renrorio.app.model.RefundListBean;
import com.renrorio.app.model.TResult;
import com.renrorio.app.widget.MyListView;
import com.renrorio.app.widget.Titlebar;

/**
 * description: 退货详情界面
 */
public class RefundDetailActivity extends BaseActivity implements View.OnClickListener {
    private Titlebar mTitleBar;
    private MyListView mListView;
    private TextView tv_status;
    private TextView tv_status_content;
    private TextView tv_cancel;
    private String orderId;
    private String totalOrderId;
    private RefundAdapter mAdapter;
    /**
     * Last parsed response; onClick reads its isShowButton value to pick the button's action, so
     * it stays null until the first load succeeds.
     */
    private RefundListBean data;
    private TextView tv_refund_reason;
    private TextView tv_money;
    private TextView tv_time;
    private TextView tv_number;
    private TextView tv_dec;
    private ImageView img_status;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so
     * destroying an older instance does not clear a newer one.
     */
    private static RefundDetailActivity instance;
    private View mloading;
    private View noData;
    private TextView txtNotData;
    private ImageView iv_no_network;
    private ImageView iv_error;

    public static RefundDetailActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_details);
        // Assigned before initView starts the request, so getInstance returns this activity from
        // here until onDestroy.
        instance=this;
        initView();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        // The left title-bar button runs the delegate's default handling and then closes this
        // screen.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                RefundDetailActivity.this.finish();
            }
        });
        mListView = (MyListView) findViewById(R.id.mListView);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status_content = (TextView) findViewById(R.id.tv_status_content);
        tv_cancel = (TextView) findViewById(R.id.tv_cacel_refund);
        tv_cancel.setOnClickListener(this);
        tv_refund_reason = (TextView) findViewById(R.id.tv_refund_reason);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_dec = (TextView) findViewById(R.id.tv_dec);
        img_status = (ImageView) findViewById(R.id.img_status);
        mloading = findViewById(R.id.saleDetail_loading);
        noData = findViewById(R.id.nodata);
       // The refresh button inside the no-data panel reruns initData with the same ids (see
       // onClick).
       findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        txtNotData = (TextView) findViewById(R.id.txtNotData);

        // Both ids are kept in fields because the refresh, cancel and reapply paths reuse them
        // after loading.
        totalOrderId = getIntent().getStringExtra("totalOrderId");
        orderId = getIntent().getStringExtra("orderId");
        initData(totalOrderId, orderId);
        // Registration here is paired with the unregister in onDestroy; removing either side
        // leaves the pair unbalanced.
        BusProvider.getInstance().register(this);
    }

    private void initData(String totalOrderId, String orderId) {
        // Posts both ids; success fills the views, and error shows the no-data panel in place of
        // the content.
        HttpUtils.post("https://api.store.example//home/service/requestRefundDetail").param("totalOrderId", totalOrderId).param("orderId", orderId).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                // Gson parses the body into RefundListBean, which is kept in data so a later click
                // can read the same status.
                data = new Gson().fromJson(response, RefundListBean.class);

                mAdapter = new RefundAdapter(RefundDetailActivity.this, data.getData().getGoodList());
                mListView.setAdapter(mAdapter);
                tv_status.setText(data.getData().getRefundStatus().getTitle());
                tv_status_content.setText(data.getData().getRefundStatus().getContent());
                tv_refund_reason.setText(data.getData().getRefundDetail().getCause());
                // The amount gets a currency suffix, e.g. a money value of 25.5 is shown as
                // "25.5元".
                tv_money.setText(data.getData().getRefundDetail().getMoney() + "元");
                tv_time.setText(data.getData().getRefundDetail().getCtime());
                tv_number.setText(data.getData().getRefundDetail().getRefundOrderSn());
                tv_dec.setText(data.getData().getRefundDetail().getRemark());
                // 0 hides the button and shows the success icon; 1 shows the cancel text; 2 shows
                // the reapply text. Any other value leaves the button and icon unchanged.
                switch (data.getData().getRefundStatus().getIsShowButton()) {
                    case 0:
                        tv_cancel.setVisibility(View.GONE);
                        img_status.setImageResource(R.drawable.ic_refund_success);
                        break;
                    case 1:
                        tv_cancel.setVisibility(View.VISIBLE);
                        tv_cancel.setText("取消退款");
                        img_status.setImageResource(R.drawable.img_sales03);
                        break;
                    case 2:
                        tv_cancel.setVisibility(View.VISIBLE);
                        tv_cancel.setText("重新申请");
                        img_status.setImageResource(R.drawable.img_sales02);
                        break;

                }
                // Both panels are hidden so that a successful refresh after an earlier error also
                // removes the error panel.
                mloading.setVisibility(View.GONE);
                noData.setVisibility(View.GONE);

            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
                mloading.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                // Code 502 shows the no-network image with a fixed retry message; any other code
                // shows the generic error image with the error's info text.
                if (error.code == 502) {
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，刷新试试哦");
                } else {
                    iv_no_network.setVisibility(View.GONE);
                    iv_error.setVisibility(View.VISIBLE);
                    txtNotData.setText(error.info);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case  R.id.tv_cacel_refund:
                // Uses the same isShowButton value as the loaded view: 1 cancels the refund, 2
                // opens the reapply screen with both ids, and any other value does nothing.
                switch (data.getData().getRefundStatus().getIsShowButton()) {
                    case 1:
                        cancel(totalOrderId,orderId);
                        break;
                    case 2:
                        Intent intent = new Intent(RefundDetailActivity.this,
                                ApplyRefundActivity.class);
                        intent.putExtra("totalOrderId",totalOrderId);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_refresh_data:
                initData(totalOrderId, orderId);
                break;
        }
    }

    // 取消退款
    private void cancel(String totalOrderId, String orderId) {
        // Sends both ids; the body is parsed into TResult, where only status 200 counts as
        // success.
        HttpUtils.post("https://api.store.example//home/service/cancelRefund").param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                TResult resultWrapper = new Gson().fromJson(response, TResult.class);
                if (resultWrapper.getStatus() == 200) {
                    ToastUtils.showToast(resultWrapper.getMsg());
                    // On success an OrderListEvent with 201 goes to bus subscribers, the order
                    // detail screen is finished if one is alive, and then this screen finishes.
                    BusProvider.getInstance().post(new OrderListEvent(201));
                    if (OrderDetailsActivity.getInstance() != null){
                        OrderDetailsActivity.getInstance().finish();
                    }
                    RefundDetailActivity.this.finish();
                } else {
                    // Any status other than 200 keeps the screen open and only shows the returned
                    // message.
                    ToastUtils.showToast(resultWrapper.getMsg());
                }

            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in initView, so the bus stops delivering events
        // to this destroyed activity.
        BusProvider.getInstance().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }
}
